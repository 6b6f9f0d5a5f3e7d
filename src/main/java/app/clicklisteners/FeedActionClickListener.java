/*
 * Maps each action code to one feed interaction: 0 blocks a channel from a list, 1 opens the top
 * menu of a feed comment row, 2 plays a feed video full screen, 3 toggles the like state, and
 * other values open the profile of a notification's source user. The top-menu branch builds the
 * ContentId it reports from different feed fields. Which fields it uses depends on the feed action
 * and on whether a user is attached.
 */
package app.clicklisteners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedVideoHolder;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.List;
import java.util.Objects;

public final class FeedActionClickListener implements View.OnClickListener {
    public final Object target, payload;
    public final int action;

    public FeedActionClickListener(Object target, Object payload, int action) {
        this.target = target;
        this.payload = payload;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ChannelArticleHolder channelArticleHolder = (ChannelArticleHolder) target;
                List channels = (List) payload;
                // Index 1 is the channel reported, so the list needs at least two entries.
                channelArticleHolder.listener.onBlockChannelClick((Channel) channels.get(1));
                break;
            case 1:
                FeedCommentHolder feedCommentHolder = (FeedCommentHolder) target;
                FeedModel feed = (FeedModel) payload;
                Objects.requireNonNull(feedCommentHolder);
                // Publish and subscribe feeds report the source user with the content's domain.
                // Otherwise, a feed carrying a user is reported as a comment subscription on the
                // source user and content id. All remaining feeds pass the content id and
                // destination comment id with the feed's own action.
                if (feed.getFeedAction().equals(FeedModel.FeedAction.PUBLISH)
                        || feed.getFeedAction().equals(FeedModel.FeedAction.SUBSCRIBE)) {
                    feedCommentHolder.listener.onTopMenuClick(feed.getFeedAction(),
                            new ContentId(feed.getSourceUserId(), feed.getContentId().getDomain()));
                } else if (feed.getUser() != null) {
                    feedCommentHolder.listener.onTopMenuClick(FeedModel.FeedAction.COMMENT_SUBSCRIBE,
                            new ContentId(feed.getSourceUserId(), feed.getContentId().getId()));
                } else {
                    feedCommentHolder.listener.onTopMenuClick(feed.getFeedAction(),
                            new ContentId(feed.getContentId().getId(), feed.getDestinationCommentId()));
                }
                break;
            case 2:
                FeedVideoHolder feedVideoHolder = (FeedVideoHolder) target;
                FeedVideoHolder.FeedVideoItem videoItem = (FeedVideoHolder.FeedVideoItem) payload;
                ((Activity) feedVideoHolder.itemView.getContext()).startActivity(
                        new Intent(feedVideoHolder.itemView.getContext(), VideoFullscreenActivity.class)
                                .putExtra("videoPath", videoItem.video.getUrl(ContentVideo.Quality.HD)));
                break;
            case 3:
                LikeViewCtrl likeViewCtrl = (LikeViewCtrl) target;
                LikesViewCtrl likesViewCtrl = (LikesViewCtrl) payload;
                // With no like status yet, the tap is ignored.
                if (likeViewCtrl.likeStatus != null) {
                    // liked is set to the opposite of the current status before toggling; for
                    // example, a status with a like makes liked false, so the toggle listener
                    // built from this controller sees the target state.
                    likeViewCtrl.liked = !likeViewCtrl.likeStatus.haveLike();
                    likesViewCtrl.toggle(likeViewCtrl.likeStatus, new app.likelisteners.LikeToggleListener(likeViewCtrl));
                }
                break;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) target;
                View view = (View) payload;
                Objects.requireNonNull(notificationsHolder);
                // The position must still be bound; NO_POSITION would not index the notification
                // list, so the tap is ignored.
                if (notificationsHolder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) break;
                PublicProfileActivity.startActivity(view.getContext(), notificationsHolder.getAdapter().notifications.get(notificationsHolder.getBindingAdapterPosition()).getSourceUserId());
                break;
        }
    }

}
