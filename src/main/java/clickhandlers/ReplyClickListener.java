package clickhandlers;

import android.view.View;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;

/**
 * The reply button of a comment row: the row's listener is asked to answer the comment.
 */
public final class ReplyClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ReplyClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        CommentHolder holder = (CommentHolder) target;
        holder.clickListener.onReplyClick((Comment) holder.itemView.getTag());
    }
}
