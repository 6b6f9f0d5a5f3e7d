/*
 * Gets the parsed comments for the comment sheet and gives them to the sheet's adapter wrapped in
 * a CommentsPresenter. An error gives an empty presenter instead, so the list leaves its loading
 * state in both cases.
 */
package dialoglisteners;

import android.widget.Toast;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of the sheet's content arrived: they replace the loading rows. On failure the list
 * ends up empty and the error is shown.
 */
public final class CommentsFetchCallback implements CoreController.ParsedResponse<List<Comment>> {

    public final BottomCommentSheetDialog dialog;

    public CommentsFetchCallback(BottomCommentSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(List<Comment> comments) {
        // With no adapter the received comments are dropped.
        if (dialog.getAdapter() != null) {
            dialog.getAdapter().setData(new CommentsPresenter(comments), null, true);
        }
    }

    @Override
    public void onError(String description) {
        if (dialog.getAdapter() != null) {
            dialog.getAdapter().setData(new CommentsPresenter(new ArrayList<>()), null, true);
        }
        // The toast takes its context from the container and is skipped for a null or empty
        // description; in that case the failure shows only as an empty list.
        if (dialog.container != null && description != null && !description.isEmpty()) {
            Toast.makeText(dialog.container.getContext(), description, Toast.LENGTH_SHORT).show();
        }
    }
}
