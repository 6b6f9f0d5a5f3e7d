/*
 * Dispatches an image click by action code to one of three actions: passing a channel to a map
 * holder's channel listener, showing a comment author's portrait in the gallery, or asking a feed
 * row's listener to show the source user's profile. Target and argument are untyped and cast in
 * onClick to the types each code expects.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;

import java.util.Objects;

public final class ImageClickListener implements View.OnClickListener {

    // Selects which of the click actions below runs.
    public final int action;
    public final Object target;
    public final Object argument;

    public ImageClickListener(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0: {
                ChannelMapHolder holder = (ChannelMapHolder) this.target;
                Channel channel = (Channel) this.argument;

                holder.channelListener.onChannelClick(channel);
                break;
            }

            case 1: {
                // Action 1: target is the avatar click handler and argument is the CommentAuthor whose
                // picture is shown.
                PublicProfileActivity.AvatarClickHandler avatarHandler = (PublicProfileActivity.AvatarClickHandler) this.target;

                // The URL rewrite below replaces every occurrence of avatar_, so pics/avatar_7.jpg
                // becomes pics/portrait_7.jpg, and a URL without that text is shown unchanged.
                Objects.requireNonNull(avatarHandler);
                // Opens the full-size portrait instead of the avatar thumbnail
                GalleryActivity.start(new ContentImage(((CommentAuthor) this.argument).getPictureUrl().replace("avatar_", "portrait_")), avatarHandler.activity.getContext());
                break;
            }

            // Any code other than 0 and 1 opens the source user's profile through the feed
            // listener.
            default: {
                FeedHolder holder = (FeedHolder) this.target;
                FeedModel model = (FeedModel) this.argument;

                holder.listener.onShowProfile(model.getSourceUserId());
                break;
            }
        }
    }
}
