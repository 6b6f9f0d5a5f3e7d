package app.callbacks;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.network.CoreController;

/**
 * The answer to a comment posted from the comment sheet: the comment joins the list (under the
 * comment it answers) and is scrolled to, the input is emptied and the host hears of it. A comment
 * held for moderation is only announced.
 */
public final class CommentCreateCallback implements CoreController.ParsedResponse<Comment> {

    public final BottomCommentSheetDialog sheet;
    public final Context context;

    public CommentCreateCallback(BottomCommentSheetDialog sheet, Context context) {
        this.sheet = sheet;
        this.context = context;
    }

    @Override
    public void onSuccess(Comment comment) {
        if (comment != null) {
            if (sheet.adapter != null) {
                sheet.adapter.insertComment(comment, sheet.replyComment);
                sheet.adapter.focusComments(comment, false);
            }
        } else {
            Toast.makeText(context, R.string.comment_moderated, Toast.LENGTH_LONG).show();
        }
        sheet.replyComment = null;
        sheet.replyTitle.setText("");
        sheet.replyToolbar.setVisibility(View.GONE);
        BottomCommentSheetDialog.clearEditing(sheet);
        if (comment != null && sheet.blockItemCommentListener != null) {
            sheet.blockItemCommentListener.onComment();
        }
    }

    @Override
    public void onError(String description) {
        Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
    }
}
