/*
 * Joins two requests that load a public profile. Once both have finished, the author result fills
 * the header, and the feed result sets the follow state, the type items and the follow button. A
 * missing author shows an error toast and finishes the activity; a missing feed list leaves the
 * follow controls untouched. When the follow state is still NOT_FOLLOWABLE after the feed scan,
 * the profile is marked blocked instead.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

public final class PublicProfileLoadCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse {
    public final MultipleCoreRequests.CtrlRequest feedRequest;
    public final PublicProfileActivity activity;
    public final MultipleCoreRequests.CtrlRequest authorRequest;

    @Override
    public final void onAllFinished(boolean isAllSucceded) {
        if( authorRequest.getResult() != null ) {
            activity.showAuthor( (CommentAuthor) authorRequest.getResult() );
        } else {
            Toast.makeText( activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT ).show();
            activity.finish();
        }
        activity.progressBackground.setVisibility( View.GONE );
        activity.progressBar.setVisibility( View.GONE );
        if( feedRequest.getResult() != null ) {
            // The first subscribable feed tells whether the user is followed
            for( FeedModel model : (List<FeedModel>) feedRequest.getResult() ) {
                if( !model.isNotSubscribable() ) {
                    activity.feedModel = model;
                    activity.followState = model.isSubscribe() ? FeedDialogViewCtrl.Follow.FOLLOW : FeedDialogViewCtrl.Follow.UNFOLLOW;
                    break;
                }
            }
            // This state remains only when the loop found no subscribable feed and the activity
            // already held NOT_FOLLOWABLE. The profile is then marked blocked, and the follow
            // button keeps its previous visibility.
            if( activity.followState.equals( FeedDialogViewCtrl.Follow.NOT_FOLLOWABLE ) ) {
                activity.setIsBlock( true );
                return;
            }
            activity.isFollowing = activity.followState.equals( FeedDialogViewCtrl.Follow.FOLLOW );
            // The type item list shown by the adapter depends on whether the user is followed.
            activity.feeds = Feed.getUserTypeItemList( activity.getContext(), activity.followState.equals( FeedDialogViewCtrl.Follow.FOLLOW ) );
            activity.userTypeAdapter.setData( activity.feeds );
            activity.followButton.setVisibility( View.VISIBLE );
            // A followed user gets the inverted card, the plain text colour and the unfollow
            // label; otherwise the button shows the normal card, the selected colour and the
            // follow label.
            activity.followButton.setBackground( ContextCompat.getDrawable( activity.getContext(),
                    activity.isFollowing ? R.drawable.card_category_inverted : R.drawable.card_category ) );
            activity.followText.setTextColor( ContextCompat.getColor( activity.getContext(),
                    activity.isFollowing ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected ) );
            activity.followText.setText( activity.getString( activity.isFollowing ? R.string.tag_unfollow : R.string.tag_follow ) );
        }
    }

    public PublicProfileLoadCallback(PublicProfileActivity activity, MultipleCoreRequests.CtrlRequest authorRequest, MultipleCoreRequests.CtrlRequest feedRequest) {
        this.activity = activity;
        this.authorRequest = authorRequest;
        this.feedRequest = feedRequest;
    }
}
