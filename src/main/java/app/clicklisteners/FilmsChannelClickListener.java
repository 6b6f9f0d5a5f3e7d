/*
 * Handles a click in one of three ways chosen by the action code: opening the films channel from a
 * channel list, opening a given channel from a headline fragment, or marking a notification read
 * and opening its sender's profile. Target and argument are untyped and are cast in onClick to the
 * types that code needs.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.fragments.blocks.HeadlineFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.List;

public final class FilmsChannelClickListener implements View.OnClickListener {

    // Selects which of the click actions below runs.
    public final int action;
    public final Object target;
    public final Object argument;

    public FilmsChannelClickListener(Object target, Object argument, int action) {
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
                // Selects the FILMS_CHANNEL entry, where the events listeners select
                // EVENTS_CHANNEL.
                Channel channel = ChannelsAdapter.getChannel((List<Channel>) channels, Channel.ChannelTypes.FILMS_CHANNEL);
                holder.channelListener.onChannelClick(channel);

                break;
            }

            case 1: {
                HeadlineFragment fragment = (HeadlineFragment) this.target;
                Channel channel = (Channel) this.argument;
                fragment.openChannel(channel);
                break;
            }

            default: {
                NotificationsAdapter.NotificationsHolder holder = (NotificationsAdapter.NotificationsHolder) this.target;
                View itemView = (View) this.argument;

                // The notification is fetched once and reused, so the read flag, the redraw and
                // the profile launch all refer to the same item.
                Notification notification = holder.adapter.notifications.get(holder.getBindingAdapterPosition());
                notification.setRead(true);
                // Redraws the row so its read state is shown before the profile screen opens.
                holder.adapter.notifyItemChanged(holder.getBindingAdapterPosition());
                PublicProfileActivity.startActivity(itemView.getContext(), notification.getSourceUserId());
                break;
            }
        }
    }
}
