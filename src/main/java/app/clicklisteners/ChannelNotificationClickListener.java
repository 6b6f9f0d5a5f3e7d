/*
 * Handles three kinds of row taps selected by the action code: 0 opens the films channel, 1 asks
 * the feed listener to show content, and other values open a tapped notification. The notification
 * branch reads the adapter's list at the holder's binding position, marks that entry read and asks
 * the adapter to redraw it. It then launches the notification content screen.
 */
package app.clicklisteners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.List;

public final class ChannelNotificationClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder target;
    public final Object payload;
    public final int action;

    public ChannelNotificationClickListener(RecyclerView.ViewHolder target, Object payload, int action) {
        this.target = target;
        this.payload = payload;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ChannelEventHolder channelEventHolder = (ChannelEventHolder) target;
                List channelList = (List) payload;
                channelEventHolder.listener.onChannelClick(ChannelsAdapter.getChannel(channelList, Channel.ChannelTypes.FILMS_CHANNEL));
                break;
            case 1:
                FeedCommentHolder feedCommentHolder = (FeedCommentHolder) target;
                FeedModel feed = (FeedModel) payload;
                // Domain and id come from the feed's content id, while the feed's own id is passed
                // as the last argument.
                feedCommentHolder.listener.onShowContent(feed.getFeedAction(), feed.getFeedModel(), feed.getContentId().getDomain(), feed.getContentId().getId(), feed.getId());
                break;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) target;
                View view = (View) payload;
                // The same binding position is used for the lookup and for notifyItemChanged, so
                // the redraw targets the row just marked read.
                Notification notification = notificationsHolder.getAdapter().notifications.get(notificationsHolder.getBindingAdapterPosition());
                notification.setRead(true);
                notificationsHolder.getAdapter().notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                // The screen is started with the like string resource id, along with the title,
                // content id, destination comment id and link.
                ContentNotificationActivity.start(view.getContext(), notification.getTitle(), notification.getContentId(), notification.getDestinationCommentId(), R.string.like, notification.getLink());
                break;
        }
    }

}
