/*
 * Routes a view click to one of nine actions, picked by the integer mode given at construction,
 * and casts the stored target to the type that branch expects. Both fields are final and set only
 * in the constructor, so a listener's action never changes after it is created. A target whose
 * type does not match its mode fails with a ClassCastException when the click happens, not when
 * the listener is built. Any mode other than 0 to 8, including negative values, falls to the
 * default branch, which treats the target as a likes row holder.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataHolder.ChannelHolder;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.activities.ContactMessageCallback;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileBlockListener;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.feed.controller.AuthorMenuListener;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsAdapter;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.qualebex.ui.profile.LikesFragment;

public final class ChannelProfileClickListener implements View.OnClickListener {

	// Selects which of the bundled click actions onClick runs
	public final int mode;
	/**
	 * Object the chosen branch acts on; its runtime type must be the one that the mode's case
	 * casts to.
	 */
	public final Object target;
	
	@Override
	public final void onClick(View view) {
		switch(mode){
			
			case 0:
				NewProductAdapter.NewProductFormListener formListener = (NewProductAdapter.NewProductFormListener) target;
				formListener.sendData();
				break;
			case 1:
				ChannelHolder channelHolder = (ChannelHolder) target;
				// The bound Channel is read back from the row view's tag, so binding must set that
				// tag before a click can arrive.
				Channel channel = (Channel) channelHolder.itemView.getTag();
				channelHolder.listener.onChannelClick(channel);
				break;
			case 2:
				ContactUserActivity contactActivity = (ContactUserActivity) target;
				contactActivity.keyboardUtil.hideKeyboard();
				String message = contactActivity.messageInput.getText().toString();
				// The keyboard hides even when nothing is sent. Only an empty input skips the
				// send; text made only of spaces is not empty and is still sent.
				if (!message.isEmpty()) {
					contactActivity.feedCtrl.sendUserMessage(contactActivity.authorId, contactActivity.objectId, message, new ContactMessageCallback(contactActivity));
				}
				break;
			case 3:
				PublicProfileActivity profileActivity = (PublicProfileActivity) target;
				// A blocked profile is unblocked rather than followed. Following is attempted only
				// when the profile is not blocked and a feed model is present.
				if(profileActivity.blockStatus.equals(FeedDialogViewCtrl.Block.BLOCKED)){
					profileActivity.feedCtrl.removeIgnoreUserList(profileActivity.userId, new PublicProfileBlockListener(profileActivity));
				}else{
					if(profileActivity.feedModel!=null) {
						profileActivity.onFollow(profileActivity.feedModel);
					}
				}
				break;
			case 4:
				CommentHolder commentHolder = (CommentHolder) target;
				commentHolder.clickListener.onLikeClick((Comment) commentHolder.itemView.getTag(), commentHolder.likeButton, commentHolder.getAbsoluteAdapterPosition());
				break;
			case 5:
				AuthorMenuListener menuListener = (AuthorMenuListener) target;
				RecommendationsLauncher.openInExternalBrowser(menuListener.controller.authorView.getContext(), menuListener.controller.feedItem.getAuthorUrl());
				break;
			case 6:
				SearchContentsAdapter.ContentHolder contentHolder = (SearchContentsAdapter.ContentHolder) target;
				// Subtracts one from the absolute position, so the row at position 3 opens
				// contents index 2.
				ContentActivity.open(contentHolder.adapter.contents.get(contentHolder.getAbsoluteAdapterPosition() - 1), 1, contentHolder.itemView.getContext());
				break;
			case 7:
				NewProductUploadFragment uploadFragment = (NewProductUploadFragment) target;
				// Clearing both radios before checking the first keeps a single checked row
				// matching selectedZone 0.
				uploadFragment.selectedZone.set(0);
				uploadFragment.zoneOneRow.setRadioChecked(false);
				uploadFragment.zoneTwoRow.setRadioChecked(false);
				uploadFragment.zoneOneRow.setRadioChecked(true);
				break;
			case 8:
				SignInWithPasswordFragment signInFragment = (SignInWithPasswordFragment) target;
				signInFragment.signEventListener.forgotPhoneNumberPassword(signInFragment.username);
				break;
			default:
				LikesFragment.LikesAdapter.LikesHolder likesHolder = (LikesFragment.LikesAdapter.LikesHolder) target;
				// The like entry is looked up by absolute position, so the likes list must line up
				// one-to-one with the adapter rows.
				String url = likesHolder.adapter.likes.get(likesHolder.getAbsoluteAdapterPosition()).getLike().getId().getUrl();
				ContentActivity.openUrl(url, 10, likesHolder.adapter.fragment.getContext());
				break;
		}
	}
	
	public ChannelProfileClickListener(Object target, int mode) {
		this.mode=mode;
		this.target=target;
	}
}
