/*
 * Handles clicks for three kinds of list rows chosen by action code: opening the map channel from
 * a channel list, toggling follow on a tag row, or showing a feed item's content. The target is
 * typed as a RecyclerView ViewHolder, but it is still cast to the concrete holder each code
 * expects, and the argument is cast in the same way.
 */
package app.clicklisteners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;

import java.util.List;

public final class MapChannelClickListener implements View.OnClickListener {

    // Selects which of the click actions below runs.
    public final int action;
    public final RecyclerView.ViewHolder viewHolder;
    public final Object argument;

    public MapChannelClickListener(RecyclerView.ViewHolder viewHolder, Object argument, int action) {
        this.action = action;
        this.viewHolder = viewHolder;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0: {
                ChannelMapHolder holder = (ChannelMapHolder) this.viewHolder;
                List channels = (List) this.argument;

                // Picks the MAP_CHANNEL entry from the passed list for the holder's channel
                // listener.
                Channel channel = ChannelsAdapter.getChannel((List<Channel>) channels, Channel.ChannelTypes.MAP_CHANNEL);
                holder.channelListener.onChannelClick(channel);
                break;
            }

            case 1: {
                TagsAdapter.TagViewHolder holder = (TagsAdapter.TagViewHolder) this.viewHolder;
                FeedModel model = (FeedModel) this.argument;

                // Signed-out users are sent to the sign-in screen instead of following.
                if (holder.isSignedIn) {
                    // The toggle runs only while the follow button is visible.
                    if (holder.followButton.getVisibility() == View.VISIBLE) {
                        // The view is updated from the state before the click, then subscribed is
                        // flipped; the model's flag is flipped only when a tag listener is set, so
                        // without one only the holder's flag changes.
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

            default: {
                FeedHolder holder = (FeedHolder) this.viewHolder;
                FeedModel model = (FeedModel) this.argument;

                // Unlike the comment path of the events listener, the last value passed is the
                // model's own id.
                holder.listener.onShowContent(model.getFeedAction(), model.getFeedModel(), model.getContentId().getDomain(), model.getContentId().getId(), model.getId());
                break;
            }
        }
    }
}
