package likecallbacks;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.network.CoreController;

/**
 * The answer to the topics chosen on the editorial preferences screen: the screen is not shown
 * again and closes; on failure the user may try again.
 */
public final class DislikePrefsCallback implements CoreController.ParsedResponse<String> {

    public final EditorialPrefsActivity activity;

    public DislikePrefsCallback(EditorialPrefsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        activity.showLoading(false);
        activity.preferences.getEditor().putInt(EditorialPrefsActivity.COUNT_KEY, EditorialPrefsActivity.MAX_COUNT).apply();
        Toast.makeText(activity, message != null && !message.isEmpty() ? message : activity.getString(R.string.dislike_saved), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onError(String description) {
        activity.showLoading(false);
        Toast.makeText(activity, description != null && !description.isEmpty() ? description : activity.getString(R.string.error_saving), Toast.LENGTH_LONG).show();
    }
}
