package app.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

/**
 * Same mode-dispatch pattern as the other listeners: target type must agree with mode.
 */
public final class ContactCommentClickListener implements View.OnClickListener {

	// Selects which of the bundled click actions onClick runs
	public final int mode;
	public final Object target;
	
	@Override
	public final void onClick(View view) {
		switch(mode){
			
			case 0:
				NewEventAdapter.NewEventFormListener n = (NewEventAdapter.NewEventFormListener) target;
				n.onItemSelected((NewContent.ContentType) view.getTag());
				break;
			case 1:
				ContactUserActivity c = (ContactUserActivity) target;
				c.messageInput.requestFocus();
				c.keyboardUtil.showKeyboard();
				break;
			case 2:
				CommentHolder commentHolder = (CommentHolder) target;
				commentHolder.clickListener.onReportClick((Comment) commentHolder.itemView.getTag());
				break;
			default:
				// Default case expects the adapter and reaches its outer fragment.
				SignInWithEmailFragment f = ((SignInWithEmailFragment.SignInWithEmailAdapter) target).fragment;
				if(f.phoneNumber!=null) {
					// Strips everything but digits and dots from the prefix before appending the
					// phone number, e.g. "+39 " becomes "39".
					f.signEventListener.signInWithPassword(f.prefixView.getText().toString().replaceAll("[^0-9.]", "") + f.phoneNumber);
				}
				break;
		}
	}
	
	public ContactCommentClickListener(Object obj, int b) {
		mode=b;
		target=obj;
	}
}
