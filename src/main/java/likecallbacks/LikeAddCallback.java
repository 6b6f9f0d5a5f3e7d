package likecallbacks;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.network.CoreController;

/**
 * The answer to a like sent from the content screen: the count becomes the server's and the other
 * screens hear of it; on failure the like is taken back on screen.
 */
public final class LikeAddCallback implements CoreController.ParsedResponse<LikeStatus> {

    public final LikeViewCtrl likeViewCtrl;

    public LikeAddCallback(LikeViewCtrl likeViewCtrl) {
        this.likeViewCtrl = likeViewCtrl;
    }

    @Override
    public void onSuccess(LikeStatus status) {
        likeViewCtrl.likeStatus = status;
        LikeViewCtrl.isLiked = status.haveLike();
        LikeViewCtrl.setLikesCount(status.getCount());
        if (LikeViewCtrl.isLiked) likeViewCtrl.showLiked(); else likeViewCtrl.showUnliked();
        LikeBroadcastReceiver.send(likeViewCtrl.view.getContext(), status, likeViewCtrl.view.getContext().getString(R.string.like_added));
    }

    @Override
    public void onError(String description) {
        LikeViewCtrl.isLiked = false;
        LikeViewCtrl.setLikesCount(LikeViewCtrl.likesCount - 1);
        likeViewCtrl.showUnliked();
        Toast.makeText(likeViewCtrl.view.getContext(), description != null && !description.isEmpty() ? description : likeViewCtrl.view.getContext().getString(R.string.error_saving), Toast.LENGTH_SHORT).show();
    }
}
