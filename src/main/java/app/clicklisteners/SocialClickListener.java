/*
 * Dispatches a click by action code to one of four actions: passing a channel to a map holder's
 * listener, toggling follow on a tag row, reporting a bottom-sheet feed choice, or playing a news
 * item's video full screen. Target and argument are untyped and cast in onClick to what the code
 * expects, so a mismatched pair throws a ClassCastException when the view is clicked.
 */
package app.clicklisteners;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetFeedHolder;
import it.qualebex.qualebex.ui.fragments.blocks.SocialFragment;

import java.util.Objects;

public final class SocialClickListener implements View.OnClickListener {

    // Selects which of the click actions below runs.
    public final int action;
    public final Object target;
    public final Object argument;

    public SocialClickListener(Object target, Object argument, int action) {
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
                TagsAdapter.TagViewHolder holder = (TagsAdapter.TagViewHolder) this.target;
                FeedModel model = (FeedModel) this.argument;

                if (holder.isSignedIn) {
                    // Same follow toggle as the map listener, but gated on followText being
                    // visible instead of a follow button.
                    if (holder.followText.getVisibility() == View.VISIBLE) {
                        // Passes the subscribed value from before the click, which is flipped
                        // below; the model flag is flipped only when a tag listener is attached.
                        holder.updateFollowView(holder.subscribed);
                        if (holder.tagClickListener != null) {
                            holder.tagClickListener.onFollow(model);
                            model.setIsSubscribe(!model.isSubscribe());
                        }
                        holder.subscribed = !holder.subscribed;
                    }
                } else {
                    SignActivity.openSign(holder.itemView.getContext(), false, false);
                }
                break;
            }

            case 2: {
                BottomSheetFeedHolder holder = (BottomSheetFeedHolder) this.target;
                Feed feed = (Feed) this.argument;

                // Passes only the feed's type, and with no dialog listener set the click is
                // ignored.
                if (holder.dialogClickListener != null) {
                    holder.dialogClickListener.onItemClick(feed.getFeedType());
                }
                break;
            }

            // Any code other than 0, 1 and 2 treats the target as the social fragment and the
            // argument as a news block item.
            default: {
                SocialFragment fragment = (SocialFragment) this.target;
                BlockItemNews itemNews = (BlockItemNews) this.argument;

                Objects.requireNonNull(fragment);
                Intent intent = new Intent(fragment.getActivity(), VideoFullscreenActivity.class);
                // Puts the video's HD URL into the intent under the videoPath key before the
                // fullscreen activity starts.
                intent.putExtra("videoPath", itemNews.getVideo().getUrl(ContentVideo.Quality.HD));
                fragment.startActivity(intent);

                break;
            }
        }
    }
}
