/*
 * Dispatches clicks by action code: 0 blocks the first channel of a list, 1 closes a dialog and
 * confirms it, 2 shows a feed comment's source profile, and any other value opens a notification's
 * content after marking it read. Its dialog branch follows the same dismiss-then-notify order as
 * NotificationClickListener but calls onConfirm. The notification branch starts the content screen
 * with the response label.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.List;

public final class NotificationDialogClickListener implements View.OnClickListener {
    public final Object target, payload;
    public final int action;

    public NotificationDialogClickListener(Object target, Object payload, int action) {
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
                channelArticleHolder.listener.onBlockChannelClick((Channel) channels.get(0));
                break;
            case 1:
                AlertDialog dialog = (AlertDialog) target;
                DialogActivity.DialogEventListener listener = (DialogActivity.DialogEventListener) payload;
                // The dialog closes before the optional listener's onConfirm runs, so with a null
                // listener it is still dismissed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case 2:
                FeedCommentHolder feedCommentHolder = (FeedCommentHolder) target;
                FeedModel feed = (FeedModel) payload;
                feedCommentHolder.listener.onShowProfile(feed.getSourceUserId());
                break;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) target;
                View view = (View) payload;
                // The entry at the holder's binding position is marked read, and the adapter is
                // told to redraw that same position so the row shows the new state.
                Notification notification = notificationsHolder.getAdapter().notifications.get(notificationsHolder.getBindingAdapterPosition());
                notification.setRead(true);
                notificationsHolder.getAdapter().notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                // The response string resource id is passed along with the title, content id,
                // destination comment id and link.
                ContentNotificationActivity.start(view.getContext(), notification.getTitle(), notification.getContentId(), notification.getDestinationCommentId(), R.string.response, notification.getLink());
                break;
        }
    }

}
