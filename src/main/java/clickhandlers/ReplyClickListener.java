package clickhandlers;

import android.view.View;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;

/**
 * The reply button of a comment row: the row's listener is asked to answer the comment.
 */
public final class ReplyClickListener implements View.OnClickListener {

    public final CommentHolder holder;
    public final int kind;

    public ReplyClickListener(CommentHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        holder.clickListener.onReplyClick((Comment) holder.itemView.getTag());
    }
}
