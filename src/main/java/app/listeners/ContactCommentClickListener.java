/*
 * Bundles four click actions on an untyped target, one per mode set at construction: picking the
 * content type stored in the tapped view's tag, focusing the message box and showing the keyboard,
 * reporting a comment, and signing in with a phone number. Any mode other than 0 to 2 takes the
 * sign-in branch.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

public final class ContactCommentClickListener implements View.OnClickListener {

	// Selects which of the bundled click actions onClick runs
	public final int mode;
	public final Object target;
	
	@Override
	public final void onClick(View view) {
		switch(mode){
			
			case 0:
				NewEventAdapter.NewEventFormListener formListener = (NewEventAdapter.NewEventFormListener) target;
				formListener.onItemSelected((NewContent.ContentType) view.getTag());
				break;
			case 1:
				ContactUserActivity contactActivity = (ContactUserActivity) target;
				contactActivity.messageInput.requestFocus();
				contactActivity.keyboardUtil.showKeyboard();
				break;
			case 2:
				CommentHolder commentHolder = (CommentHolder) target;
				commentHolder.clickListener.onReportClick((Comment) commentHolder.itemView.getTag());
				break;
			default:
				SignInWithEmailFragment signInFragment = ((SignInWithEmailFragment.SignInWithEmailAdapter) target).fragment;
				if(signInFragment.phoneNumber!=null) {
					// Keeps only digits and dots from the prefix before prepending it, so a prefix
					// shown as "+44 " becomes "44". No sign-in happens until a phone number is
					// set.
					signInFragment.signEventListener.signInWithPassword(signInFragment.prefixView.getText().toString().replaceAll("[^0-9.]", "") + signInFragment.phoneNumber);
				}
				break;
		}
	}
	
	public ContactCommentClickListener(Object target, int mode) {
		this.mode=mode;
		this.target=target;
	}
}
