/*
 * Dispatches clicks by action code: 0 blocks a channel from a list, 1 closes a dialog and signals
 * dismissal, 2 shows the profile of a feed comment's source user, 3 opens a channel in the block
 * fragment, and any other value opens the public profile of a tapped notification's sender. Target
 * and payload are untyped, so each code relies on the caller pairing it with the right objects.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.List;
import java.util.Objects;

public final class NotificationClickListener implements View.OnClickListener {
    public final Object target, payload;
    public final int action;

    public NotificationClickListener(Object target, Object payload, int action) {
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
                AlertDialog dialog = (AlertDialog) target;
                DialogActivity.DialogEventListener listener = (DialogActivity.DialogEventListener) payload;
                // Dismissal comes first; the listener is optional and is notified only when
                // present, after the dialog has closed.
                dialog.dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
                break;
            case 2:
                FeedCommentHolder feedCommentHolder = (FeedCommentHolder) target;
                FeedModel feed = (FeedModel) payload;
                feedCommentHolder.listener.onShowProfile(feed.getSourceUserId());
                break;
            case 3:
                BlockFragment blockFragment = (BlockFragment) target;
                Channel channel = (Channel) payload;
                // The fragment does the opening; this branch only forwards the channel.
                blockFragment.openChannel(channel);
                break;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) target;
                View view = (View) payload;
                Objects.requireNonNull(notificationsHolder);
                // The notification is looked up by the holder's current binding position; a holder
                // no longer bound gives NO_POSITION, which is not a valid list index, so the tap is
                // ignored.
                if (notificationsHolder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) break;
                // The sender id comes from the notification at the holder's binding position in
                // the adapter's list.
                PublicProfileActivity.startActivity(view.getContext(), notificationsHolder.getAdapter().notifications.get(notificationsHolder.getBindingAdapterPosition()).getSourceUserId());
                break;
        }
    }

}
