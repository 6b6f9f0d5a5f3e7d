/*
 * Maps a click to one of six actions, picked by the constructor's mode, on a target cast to the
 * type each branch uses. Most branches forward to a listener, a parent, or another view's click,
 * and the default opens a notification's content. Every mode outside 0 to 4 reaches that default
 * and needs a NotificationsHolder target.
 */
package app.listeners;

import android.text.InputType;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.ui.activities.BookmarksActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

public final class NotificationClickListener implements View.OnClickListener {

	// Selects which of the bundled click actions onClick runs
	public final int mode;
	public final Object target;
	
	@Override
	public final void onClick(View view) {
		switch(mode){
			
			case 0:
				NewContentAdapter.ContentLabelHolder labelHolder = (NewContentAdapter.ContentLabelHolder) target;
				// The content type comes from the row's view tag, which binding must set before
				// the row can be clicked.
				labelHolder.listener.onItemSelected((NewContent.ContentType) labelHolder.itemView.getTag());
				break;
			case 1:
				NewEventAdapter.ContentFormHolder formHolder = (NewEventAdapter.ContentFormHolder) target;
				formHolder.inputView.setInputType(InputType.TYPE_NULL);
				formHolder.listener.onItemSelected((NewContent.ContentType) formHolder.itemView.getTag());
				break;
			case 2:
				((BottomCommentSheetDialog.ReplyHolder) target).outer.onReplyClick(null);
				break;
			case 3:
				FeedProfileHolder profileHolder = (FeedProfileHolder) target;
				// Reuses the row's own click handling, so a tap on this view acts as a tap on the
				// whole row.
				profileHolder.itemView.callOnClick();
				break;
			case 4:
				SettingsFragment settingsFragment = (SettingsFragment) target;
				BookmarksActivity.start(settingsFragment.getContext());
				break;
			default:
				NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) target;
				// Binding position is read twice; the item is marked read and redrawn before the
				// content opens. A row no longer bound ignores the tap.
				if (notificationsHolder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) break;
				Notification notification = notificationsHolder.adapter.notifications.get(notificationsHolder.getBindingAdapterPosition());
				String url = notification.getContentId().getUrl();
				notification.setRead(true);
				notificationsHolder.adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
				// Marking the item read and notifying the change first lets the row redraw as read
				// before the content screen opens.
				ContentActivity.openUrl(url, 9, view.getContext());
				break;
		}
	}
	
	public NotificationClickListener(Object target, int mode) {
		this.mode=mode;
		this.target=target;
	}
}
