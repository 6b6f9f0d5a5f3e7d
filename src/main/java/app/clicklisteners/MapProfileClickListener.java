/*
 * Chooses by action code between passing a channel to a map holder's listener, opening a tag
 * through the tag listener, and showing a feed item's source profile. The holder arrives typed as
 * a RecyclerView ViewHolder and is cast to the kind each code needs, along with the untyped
 * argument.
 */
package app.clicklisteners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;

public final class MapProfileClickListener implements View.OnClickListener {

    // Selects which of the click actions below runs.
    public final int action;
    public final RecyclerView.ViewHolder viewHolder;
    public final Object argument;

    public MapProfileClickListener(RecyclerView.ViewHolder viewHolder, Object argument, int action) {
        this.action = action;
        this.viewHolder = viewHolder;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0: {
                ChannelMapHolder holder = (ChannelMapHolder) this.viewHolder;
                Channel channel = (Channel) this.argument;

                holder.channelListener.onChannelClick(channel);
                break;
            }

            case 1: {
                TagsAdapter.TagViewHolder holder = (TagsAdapter.TagViewHolder) this.viewHolder;
                FeedModel model = (FeedModel) this.argument;

                // Signed-in users have the tag forwarded to the tag listener when one is set, and
                // with no listener the click does nothing; signed-out users go to sign-in.
                if (holder.isSignedIn) {
                    if (holder.tagClickListener != null) {
                        holder.tagClickListener.onTagClick(model);
                    }
                } else {
                    SignActivity.openSign(holder.itemView.getContext(), false, false);
                }
                break;
            }

            // Every code other than 0 and 1 treats the holder as a feed row.
            default: {
                FeedHolder holder = (FeedHolder) this.viewHolder;
                FeedModel model = (FeedModel) this.argument;

                holder.listener.onShowProfile(model.getSourceUserId());
                break;
            }
        }
    }
}
