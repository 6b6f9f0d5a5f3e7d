/*
 * Routes a click to one of three actions chosen by the code fixed at construction: opening the
 * events channel from a channel list, opening a given channel from a headline fragment, or opening
 * the profile of a notification's sender. The untyped target and argument are cast in onClick to
 * the types that code needs, so each code must be paired with matching objects or the cast fails
 * when the view is clicked.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.fragments.blocks.HeadlineFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.List;
import java.util.Objects;

public final class EventsChannelClickListener implements View.OnClickListener {

    // Selects which of the click actions below runs.
    public final int action;
    /**
     * The object the click acts on; its real type depends on action.
     */
    public final Object target;
    public final Object argument;

    public EventsChannelClickListener(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0: {
                ChannelEventHolder holder = (ChannelEventHolder) this.target;
                List channels = (List) this.argument;

                // Picks the EVENTS_CHANNEL entry out of the passed list and hands it to the
                // holder's channel listener.
                Channel channel = ChannelsAdapter.getChannel((List<Channel>) channels, Channel.ChannelTypes.EVENTS_CHANNEL);
                holder.channelListener.onChannelClick(channel);
                break;
            }

            case 1: {
                HeadlineFragment fragment = (HeadlineFragment) this.target;
                Channel channel = (Channel) this.argument;

                fragment.openChannel(channel);
                break;
            }

            // Every code other than 0 and 1 lands here and is treated as a notification row click.
            default: {
                NotificationsAdapter.NotificationsHolder holder = (NotificationsAdapter.NotificationsHolder) this.target;
                View itemView = (View) this.argument;

                Objects.requireNonNull(holder);
                // The notification is chosen by the row's binding position, read at click time
                // rather than when the listener was built.
                PublicProfileActivity.startActivity(itemView.getContext(), holder.adapter.notifications.get(holder.getBindingAdapterPosition()).getSourceUserId());
                break;
            }
        }
    }
}
