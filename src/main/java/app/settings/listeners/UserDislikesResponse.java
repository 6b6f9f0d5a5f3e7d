/*
 * Handles the dislikes request for UserDislikesActivity by writing to the activity's public view
 * fields. On success, loading gives way to either the empty view or the filled list. On error, the
 * loading views are hidden and a toast is shown, while the list and empty view are left as they
 * were.
 */
package app.settings.listeners;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.settings.UserDislikesActivity;
import it.qualebex.network.CoreController;

import java.util.List;

public final class UserDislikesResponse implements CoreController.ParsedResponse {
    public final UserDislikesActivity activity;

    public UserDislikesResponse(UserDislikesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a List. Any other type throws ClassCastException.
        List list = (List) result;
        // With an empty list, only the empty view stays visible and the adapter is not touched.
        if (list.size() == 0) {
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.loadingOverlay.setVisibility(View.GONE);
            this.activity.dislikesList.setVisibility(View.GONE);
            this.activity.emptyView.setVisibility(View.VISIBLE);
        } else if (this.activity.dislikesAdapter != null) {
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.loadingOverlay.setVisibility(View.GONE);
            this.activity.emptyView.setVisibility(View.GONE);
            this.activity.dislikesList.setVisibility(View.VISIBLE);
            this.activity.dislikesAdapter.setDislikes(list);
        }
    }

    @Override
    public final void onError(String description) {
        // The loading views are hidden and a toast tells of the failure.
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.loadingOverlay.setVisibility(View.GONE);
        Toast.makeText(this.activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
    }
}
