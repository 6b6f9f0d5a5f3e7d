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

/**
 * Mode-dispatch click handler; target must match the type cast in the chosen case.
 */
public final class ChannelProfileClickListener implements View.OnClickListener {

	// Selects which of the bundled click actions onClick runs
	public final int mode;
	public final Object target;
	
	@Override
	public final void onClick(View view) {
		switch(mode){
			
			case 0:
				NewProductAdapter.NewProductFormListener n = (NewProductAdapter.NewProductFormListener) target;
				n.sendData();
				break;
			case 1:
				ChannelHolder c = (ChannelHolder) target;
				Channel channel = (Channel) c.itemView.getTag();
				c.listener.onChannelClick(channel);
				break;
			case 2:
				ContactUserActivity contactActivity = (ContactUserActivity) target;
				contactActivity.keyboardUtil.hideKeyboard();
				String message = contactActivity.messageInput.getText().toString();
				// Empty input only hides the keyboard and sends nothing.
				if (!message.isEmpty()) {
					contactActivity.feedCtrl.sendUserMessage(contactActivity.authorId, contactActivity.objectId, message, new ContactMessageCallback(contactActivity));
				}
				break;
			case 3:
				PublicProfileActivity p = (PublicProfileActivity) target;
				// A blocked profile is unblocked first; following is only offered when not blocked
				// and a feed model exists.
				if(p.blockStatus.equals(FeedDialogViewCtrl.Block.BLOCKED)){
					p.feedCtrl.removeIgnoreUserList(p.userId, new PublicProfileBlockListener(p));
				}else{
					if(p.feedModel!=null) {
						p.onFollow(p.feedModel);
					}
				}
				break;
			case 4:
				CommentHolder commentHolder = (CommentHolder) target;
				commentHolder.clickListener.onLikeClick((Comment) commentHolder.itemView.getTag(), commentHolder.likeButton, commentHolder.getAbsoluteAdapterPosition());
				break;
			case 5:
				AuthorMenuListener a = (AuthorMenuListener) target;
				RecommendationsLauncher.openInExternalBrowser(a.controller.authorView.getContext(), a.controller.feedItem.getAuthorUrl());
				break;
			case 6:
				SearchContentsAdapter.ContentHolder contentHolder = (SearchContentsAdapter.ContentHolder) target;
				// Minus one offsets a leading row in the adapter, so position 1 maps to contents
				// index 0.
				ContentActivity.open(contentHolder.adapter.contents.get(contentHolder.getAbsoluteAdapterPosition() - 1), 1, contentHolder.itemView.getContext());
				break;
			case 7:
				NewProductUploadFragment f = (NewProductUploadFragment) target;
				// Clearing both radios before checking the first keeps a single checked row
				// matching selectedRow 0.
				f.selectedZone.set(0);
				f.zoneOneRow.setRadioChecked(false);
				f.zoneTwoRow.setRadioChecked(false);
				f.zoneOneRow.setRadioChecked(true);
				break;
			case 8:
				SignInWithPasswordFragment signInFragment = (SignInWithPasswordFragment) target;
				signInFragment.signEventListener.forgotPhoneNumberPassword(signInFragment.username);
				break;
			default:
				LikesFragment.LikesAdapter.LikesHolder l = (LikesFragment.LikesAdapter.LikesHolder) target;
				String url = l.adapter.likes.get(l.getAbsoluteAdapterPosition()).getLike().getId().getUrl();
				// Opens the liked item's URL with origin argument 10 using the owning fragment's
				// context.
				ContentActivity.openUrl(url, 10, l.adapter.fragment.getContext());
				break;
		}
	}
	
	public ChannelProfileClickListener(Object obj, int b) {
		mode=b;
		target=obj;
	}
}
