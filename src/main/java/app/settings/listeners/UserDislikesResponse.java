package app.settings.listeners;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.settings.UserDislikesActivity;
import it.qualebex.network.CoreController;

import java.util.List;

public final class UserDislikesResponse implements CoreController.ParsedResponse {
    public final UserDislikesActivity activity;

    public UserDislikesResponse(UserDislikesActivity userDislikesActivity) {
        this.activity = userDislikesActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        List list = (List) obj;
        // An empty list hides the loading views and the list, and shows the empty view.
        if (list.size() == 0) {
            this.activity.loadingView.setVisibility(8);
            this.activity.loadingOverlay.setVisibility(8);
            this.activity.dislikesList.setVisibility(8);
            this.activity.emptyView.setVisibility(0);
        } else if (this.activity.dislikesAdapter != null) {
            this.activity.loadingView.setVisibility(8);
            this.activity.loadingOverlay.setVisibility(8);
            this.activity.emptyView.setVisibility(8);
            this.activity.dislikesList.setVisibility(0);
            this.activity.dislikesAdapter.setDislikes(list);
        }
    }

    @Override
    public final void onError(String str) {
        UserDislikesActivity userDislikesActivity = this.activity;
        // The loading views are hidden and a toast tells of the failure.
        userDislikesActivity.loadingView.setVisibility(8);
        userDislikesActivity.loadingOverlay.setVisibility(8);
        Toast.makeText(userDislikesActivity.getContext(), R.string.error_loading, 0).show();
    }
}
