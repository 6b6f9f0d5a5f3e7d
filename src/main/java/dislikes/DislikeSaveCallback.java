package dislikes;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.ui.likedislike.DislikeActivity;
import it.qualebex.network.CoreController;

import java.util.List;

/**
 * The answer to the dislike changes saved from the dislike screen: the screen closes, or shows the
 * error and lets the user try again.
 */
public final class DislikeSaveCallback implements CoreController.ParsedResponse<String> {

    public final DislikeActivity activity;
    public final List<Dislike> changed;

    public DislikeSaveCallback(DislikeActivity activity, List<Dislike> changed) {
        this.activity = activity;
        this.changed = changed;
    }

    @Override
    public void onSuccess(String message) {
        Toast.makeText(activity, message != null && !message.isEmpty() ? message : activity.getString(R.string.dislike_saved), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onError(String description) {
        activity.setLoading(false);
        Toast.makeText(activity, description != null && !description.isEmpty() ? description : activity.getString(R.string.error_saving), Toast.LENGTH_LONG).show();
    }
}
