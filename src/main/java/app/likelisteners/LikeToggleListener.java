package app.likelisteners;

import android.widget.Toast;

import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.network.CoreController;

/**
 * The answer to a like toggled on a list or block control: the control follows the new status, or
 * goes back to the old one with the error shown.
 */
public final class LikeToggleListener implements CoreController.ParsedResponse<LikeStatus> {

    public final LikeViewCtrl likeViewCtrl;

    public LikeToggleListener(LikeViewCtrl likeViewCtrl) {
        this.likeViewCtrl = likeViewCtrl;
    }

    @Override
    public void onSuccess(LikeStatus status) {
        likeViewCtrl.setStatus(status);
    }

    @Override
    public void onError(String description) {
        likeViewCtrl.setStatus(likeViewCtrl.likeStatus);
        if (description != null && !description.isEmpty()) {
            Toast.makeText(likeViewCtrl.view.getContext(), description, Toast.LENGTH_SHORT).show();
        }
    }
}
