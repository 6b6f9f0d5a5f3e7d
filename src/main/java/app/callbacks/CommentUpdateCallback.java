package app.callbacks;

import android.widget.Toast;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.network.CoreController;

/**
 * The answer to a comment edited in the comment sheet: the new text replaces the old in its row
 * and the sheet leaves edit mode.
 */
public final class CommentUpdateCallback implements CoreController.ParsedResponse<Comment> {

    public final BottomCommentSheetDialog sheet;
    public final Comment comment;
    public final String text;
    public final int position;

    public CommentUpdateCallback(BottomCommentSheetDialog sheet, Comment comment, String text, int position) {
        this.sheet = sheet;
        this.comment = comment;
        this.text = text;
        this.position = position;
    }

    @Override
    public void onSuccess(Comment edited) {
        if (sheet.adapter != null) {
            sheet.adapter.presenter.replace(comment, edited);
            sheet.adapter.updateComment(position);
        }
        BottomCommentSheetDialog.clearEditing(sheet);
    }

    @Override
    public void onError(String description) {
        if (sheet.container != null) {
            Toast.makeText(sheet.container.getContext(), description, Toast.LENGTH_SHORT).show();
        }
    }
}
