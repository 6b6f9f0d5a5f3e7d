package app.listeners;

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

/**
 * Mode-dispatch click handler; target must match the type cast in the chosen case.
 */
public final class NotificationClickListener implements View.OnClickListener {

	// Selects which of the bundled click actions onClick runs
	public final int mode;
	public final Object target;
	
	@Override
	public final void onClick(View view) {
		switch(mode){
			
			case 0:
				NewContentAdapter.ContentLabelHolder c = (NewContentAdapter.ContentLabelHolder) target;
				c.listener.onItemSelected((NewContent.ContentType) c.itemView.getTag());
				break;
			case 1:
				NewEventAdapter.ContentFormHolder f = (NewEventAdapter.ContentFormHolder) target;
				f.inputView.setInputType(0);
				f.listener.onItemSelected((NewContent.ContentType) f.itemView.getTag());
				break;
			case 2:
				((BottomCommentSheetDialog.ReplyHolder) target).outer.onReplyClick(null);
				break;
			case 3:
				FeedProfileHolder profileHolder = (FeedProfileHolder) target;
				profileHolder.itemView.callOnClick();
				break;
			case 4:
				SettingsFragment s = (SettingsFragment) target;
				BookmarksActivity.start(s.getContext());
				break;
			default:
				NotificationsAdapter.NotificationsHolder n = (NotificationsAdapter.NotificationsHolder) target;
				// Binding position is read twice; the item is marked read and redrawn before the
				// content opens. A row no longer bound ignores the tap.
				if (n.getBindingAdapterPosition() == RecyclerView.NO_POSITION) break;
				Notification notification = n.adapter.notifications.get(n.getBindingAdapterPosition());
				String url = notification.getContentId().getUrl();
				notification.setRead(true);
				n.adapter.notifyItemChanged(n.getBindingAdapterPosition());
				// The 9 is passed through to openUrl as the origin argument for notification taps.
				ContentActivity.openUrl(url, 9, view.getContext());
				break;
		}
	}
	
	public NotificationClickListener(Object obj, int b) {
		mode=b;
		target=obj;
	}
}
