/*
 * Handles the reply to a comment-options request made for a notification's content. On success it
 * reads the content id and the comment id from the activity's intent. It then puts a comments
 * fragment, built from the returned base URL and those ids, into the comments container. On
 * failure it shows a toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.network.CoreController;

/**
 * The comment options of a notification's content arrived: the thread screen shows the content's
 * comments, scrolled to the comment the notification is about.
 */
public final class OptionsResponseCallback implements CoreController.ParsedResponse<CommentsOptions> {

    public final ContentNotificationActivity activity;

    public OptionsResponseCallback(ContentNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommentsOptions options) {
        // No fragment transaction is attempted once the activity is finishing.
        if (activity.isFinishing()) return;
        ContentId contentId = activity.intent.getParcelableExtra("KEY_CONTENT_ID");
        String commentId = activity.intent.getStringExtra("KEY_COMMENT_ID");
        // commitAllowingStateLoss lets the replace go through even if the reply arrives after the
        // activity saved its state, where commit() would throw IllegalStateException.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.comments_container, ScrollContentAndCommentsFragment.newComments(options.getBaseUrl(), contentId.getId(), commentId))
                .commitAllowingStateLoss();
    }

    @Override
    public void onError(String description) {
        // A null or empty description is replaced by the generic loading-error text.
        Toast.makeText(activity, description != null && !description.isEmpty() ? description : activity.getString(R.string.error_loading), Toast.LENGTH_SHORT).show();
    }
}
