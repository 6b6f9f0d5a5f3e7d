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

/**
 * Mode-dispatch click handler; target must match the type cast in the chosen case.
 */
public final class CommentFeedClickListener implements View.OnClickListener {

	// Selects which of the bundled click actions onClick runs
	public final int mode;
	public final Object target;
	
	@Override
	public final void onClick(View view) {
		switch(mode){
			
			case 0:
				NewContentAdapter.ContentMapHolder m = (NewContentAdapter.ContentMapHolder) target;
				// Resets the map field to its empty state and clears both the stored value and the
				// form's address fields.
				m.emptyView.setVisibility(View.VISIBLE);
				m.mapView.setVisibility(View.GONE);
				m.buttonView.setVisibility(View.VISIBLE);
				m.content.setValue("");
				m.setFormEdit("", "", null);
				break;
			case 1:
				NewEventAdapter.NewEventFormListener n = (NewEventAdapter.NewEventFormListener) target;
				n.onItemSelected(NewContent.ContentType.GPS);
				break;
			case 2:
				if(((ContentAdapter) target)!=null) {
					((ContentAdapter) target).reload();
				}
				break;
			case 3:
				ScrollContentAndCommentsFragment s = (ScrollContentAndCommentsFragment) target;
				// In edit mode the input updates the comment being edited instead of sending a new
				// one.
				if(!s.isEditing) {
					s.sendComment(s.commentInput.getText().toString());
				}else{
					Comment comment = s.editedComment;
					String content = s.commentInput.getText().toString();
					int i = s.editedPosition;
					// Without a host activity no progress is shown and the update is not sent.
					if(s.contentActivity!=null) {
						s.contentActivity.showProgress(true);
						s.commentCtrl.update(comment.getId(), s.itemId, comment, content, new CommentUpdateCallback(s, comment, content, i));
					}
				}
				// Analytics fire on every tap, even when the update was skipped above.
				if(s.getContext()!=null) {
					if(s.isCommunity){
						String events;
						switch(s.contentModel){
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
						((MainAppLauncher) s.getContext().getApplicationContext()).getAnalytics().trackEvent(5, 15, events);
					}else{
						((MainAppLauncher) s.getContext().getApplicationContext()).getAnalytics().trackEvent(2, 11, s.fromFeed ? "from_feed" : "from_general");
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
				LikeViewCtrl l = (LikeViewCtrl) target;
				// A logged-in session or a known user is required; otherwise the tap is ignored.
				if (l.session.isLoggedIn() || l.user != null) {
					// isLiked and likesCount are static, so the optimistic state is shared by
					// every LikeViewCtrl, not kept per content.
					if (!LikeViewCtrl.isLiked) {
						// The count and view change before the request; the callback receives the
						// controller to react to the result.
						LikeViewCtrl.setLikesCount(LikeViewCtrl.likesCount+1);
						l.showLiked();
						LikeViewCtrl.isLiked = true;
						l.reactionCtrl.addItemReaction(l.content.getId(), new LikeAddCallback(l));
					} else {
						LikeViewCtrl.setLikesCount(LikeViewCtrl.likesCount-1);
						l.showUnliked();
						LikeViewCtrl.isLiked = false;
						l.reactionCtrl.removeItemReaction(l.content.getId(), new LikeRemoveCallback(l));
					}
				}
				break;
		}
	}
	
	public CommentFeedClickListener(Object obj, int b) {
		mode=b;
		target=obj;
	}
}
