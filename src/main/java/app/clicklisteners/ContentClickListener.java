/*
 * Routes a click to one of five actions picked by an integer kind fixed at construction: opening a
 * map channel, opening consent preferences, showing a portrait image, playing a video full screen,
 * or showing a feed author's profile. The constructor stores a target and a data object whose real
 * types depend on kind, and onClick casts them per branch, so a caller must pair each kind with
 * matching objects or the cast throws ClassCastException. Nothing changes after construction.
 */
package app.clicklisteners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iubenda.iab.IubendaCMP;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.VideoHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;

import java.util.List;
import java.util.Objects;

public final class ContentClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick; values 0 to 3 have their own cases and every other value
     * falls to the feed-profile default.
     */
    public final int kind;
    public final Object target;
    public final Object data;

    public ContentClickListener(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ChannelMapHolder holder = (ChannelMapHolder) target;
                List channels = (List) data;
                // The map-type channel is looked up in the supplied list and passed to the
                // holder's listener.
                holder.listener.onChannelClick(ChannelsAdapter.getChannel(channels, Channel.ChannelTypes.MAP_CHANNEL));
                break;
            }
            case 1: {
                CookiesPrivacyActivity activity = (CookiesPrivacyActivity) target;
                QualeBexAnalytics analytics = (QualeBexAnalytics) data;
                Objects.requireNonNull(activity);
                // Nothing happens until the consent library is initialized; only then is the
                // opt-in tracked, when an analytics object was given, and the preferences screen
                // opened.
                if (IubendaCMP.isInitialized()) {
                    if (analytics != null) {
                        analytics.trackPrivacyOptIn();
                    }
                    IubendaCMP.openPreferences(activity);
                }
                break;
            }
            case 2: {
                PublicProfileActivity.AvatarClickHandler avatarHandler = (PublicProfileActivity.AvatarClickHandler) target;
                CommentAuthor author = (CommentAuthor) data;
                Objects.requireNonNull(avatarHandler);
                // Opens the full-size portrait instead of the avatar thumbnail
                GalleryActivity.start(new ContentImage(author.getPictureUrl().replace("avatar_", "portrait_")), avatarHandler.activity.getContext());
                break;
            }
            case 3: {
                VideoHolder holder = (VideoHolder) target;
                VideoHolder.VideoItem item = (VideoHolder.VideoItem) data;
                // The holder's context must be an Activity here, since the intent is started from
                // it.
                Activity activity = (Activity)holder.itemView.getContext();
                Intent intent = new Intent(holder.itemView.getContext(), VideoFullscreenActivity.class);
                // The fullscreen screen receives the HD rendition's URL under the videoPath key.
                intent.putExtra("videoPath", item.video.getUrl(ContentVideo.Quality.HD));
                activity.startActivity(intent);
                break;
            }
            default: {
                FeedHolder holder = (FeedHolder) target;
                FeedModel model = (FeedModel) data;
                holder.listener.onShowProfile(model.getSourceUserId());
                break;
            }
        }
    }
}
