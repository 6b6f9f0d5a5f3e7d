/*
 * Dispatches a click to one of seven actions, chosen by the mode fixed at construction, and casts
 * the shared target field to the type that branch uses. The branches clear a map field in a
 * content form, pick GPS, reload content, send or update a comment and log analytics, forward a
 * feed action, open contact settings, or toggle a like. Any mode besides 0 to 5 runs the like
 * toggle. It flips the like state at once and then calls the reaction controller with a callback.
 */
package app.listeners;

import android.view.View;

import commentcallbacks.CommentUpdateCallback;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.settings.ContactUsActivity;

import likecallbacks.LikeAddCallback;
import likecallbacks.LikeRemoveCallback;

public final class CommentFeedClickListener implements View.OnClickListener {

	// Selects which of the bundled click actions onClick runs
	public final int mode;
	public final Object target;
	
	@Override
	public final void onClick(View view) {
		switch(mode){
			
			case 0:
				NewContentAdapter.ContentMapHolder mapHolder = (NewContentAdapter.ContentMapHolder) target;
				// Resets the map field to its empty state: the placeholder and button show, the
				// map hides, and both the stored value and the edit form are blanked.
				mapHolder.emptyView.setVisibility(View.VISIBLE);
				mapHolder.mapView.setVisibility(View.GONE);
				mapHolder.buttonView.setVisibility(View.VISIBLE);
				mapHolder.content.setValue("");
				mapHolder.setFormEdit("", "", null);
				break;
			case 1:
				NewEventAdapter.NewEventFormListener formListener = (NewEventAdapter.NewEventFormListener) target;
				formListener.onItemSelected(NewContent.ContentType.GPS);
				break;
			case 2:
				// A null target makes this click do nothing.
				if(target!=null) {
					((ContentAdapter) target).reload();
				}
				break;
			case 3:
				ScrollContentAndCommentsFragment commentsFragment = (ScrollContentAndCommentsFragment) target;
				// Outside edit mode the text is posted as a new comment. In edit mode the stored
				// comment, its list position and the new text go to the update call, which runs
				// only when the hosting content activity is present.
				if(!commentsFragment.isEditing) {
					commentsFragment.sendComment(commentsFragment.commentInput.getText().toString());
				}else{
					Comment comment = commentsFragment.editedComment;
					String content = commentsFragment.commentInput.getText().toString();
					int position = commentsFragment.editedPosition;
					if(commentsFragment.contentActivity!=null) {
						commentsFragment.contentActivity.showProgress(true);
						commentsFragment.commentCtrl.update(comment.getId(), commentsFragment.itemId, comment, content, new CommentUpdateCallback(commentsFragment, comment, content, position));
					}
				}
				// Analytics are logged right after the send or update starts, whatever its
				// outcome, and only while the fragment has a context. Each community model maps to
				// its own event name, and any other community model falls back to total_comments.
				if(commentsFragment.getContext()!=null) {
					if(commentsFragment.isCommunity){
						String events;
						switch(commentsFragment.contentModel){
							case COMMUNITY_DISCUSSION:
								events="discussions_total_comments";
								break;
							case COMMUNITY_REPORTS:
								events="reports_total_comments";
								break;
							case COMMUNITY_PRODUCT:
								events="ads_and_deals_total_comments";
								break;
							case COMMUNITY_EVENT:
								events="events_total_comments";
								break;
							default:
								events="total_comments";
								break;
						}
						((MainAppLauncher) commentsFragment.getContext().getApplicationContext()).getAnalytics().trackEvent(5, 15, events);
					}else{
						((MainAppLauncher) commentsFragment.getContext().getApplicationContext()).getAnalytics().trackEvent(2, 11, commentsFragment.fromFeed ? "from_feed" : "from_general");
					}
				}
				break;
			case 4:
				((FeedFragment) target).actionView.callOnClick();
				break;
			case 5:
				SettingsFragment settingsFragment = (SettingsFragment) target;
				if (settingsFragment.getContext() != null) {
					ContactUsActivity.start(settingsFragment.getContext());
				}
				break;
			default:
				LikeViewCtrl likeViewCtrl = (LikeViewCtrl) target;
				// Toggling needs a logged-in session or a known user. isLiked and likesCount are
				// static, so this state is read and written on the class and shared by every
				// controller. The view and count change before the request, so a count of 4 shows
				// 5 at once when liking.
				if (likeViewCtrl.session.isLoggedIn() || likeViewCtrl.user != null) {
					if (!LikeViewCtrl.isLiked) {
						LikeViewCtrl.setLikesCount(LikeViewCtrl.likesCount+1);
						likeViewCtrl.showLiked();
						LikeViewCtrl.isLiked = true;
						likeViewCtrl.reactionCtrl.addItemReaction(likeViewCtrl.content.getId(), new LikeAddCallback(likeViewCtrl));
					} else {
						LikeViewCtrl.setLikesCount(LikeViewCtrl.likesCount-1);
						likeViewCtrl.showUnliked();
						LikeViewCtrl.isLiked = false;
						likeViewCtrl.reactionCtrl.removeItemReaction(likeViewCtrl.content.getId(), new LikeRemoveCallback(likeViewCtrl));
					}
				}
				break;
		}
	}
	
	public CommentFeedClickListener(Object target, int mode) {
		this.mode=mode;
		this.target=target;
	}
}
