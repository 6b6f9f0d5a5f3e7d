package commentcallbacks;

import android.widget.Toast;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.network.CoreController;

/**
 * The answer to a comment edited on the content screen: the new text replaces the old in its row
 * and the input leaves edit mode.
 */
public final class CommentUpdateCallback implements CoreController.ParsedResponse<Comment> {

    public final ScrollContentAndCommentsFragment fragment;
    public final Comment comment;
    public final String text;
    public final int position;

    public CommentUpdateCallback(ScrollContentAndCommentsFragment fragment, Comment comment, String text, int position) {
        this.fragment = fragment;
        this.comment = comment;
        this.text = text;
        this.position = position;
    }

    @Override
    public void onSuccess(Comment edited) {
        fragment.showProgress(false);
        if (fragment.getView() == null) return;
        fragment.adapter.replaceComment(comment, edited, position);
        fragment.clearInput();
    }

    @Override
    public void onError(String description) {
        fragment.showProgress(false);
        if (fragment.getContext() != null) Toast.makeText(fragment.getContext(), description, Toast.LENGTH_SHORT).show();
    }
}
