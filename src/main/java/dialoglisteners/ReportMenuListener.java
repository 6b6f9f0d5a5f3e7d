/*
 * Turns a reason picked in the report dialog into a report call. The entry's text is the reason,
 * sent through the sheet's controller together with the sheet's options and the comment, and the
 * returned message or error is shown as a toast.
 */
package dialoglisteners;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.network.CoreController;

/**
 * A reason picked in the report dialog of the comment sheet: the comment is reported with it and
 * the answer is shown.
 */
public final class ReportMenuListener implements DialogInterface.OnClickListener {

    public final BottomCommentSheetDialog dialog;
    public final ArrayAdapter<String> adapter;
    public final Comment comment;
    public final Context context;

    public ReportMenuListener(BottomCommentSheetDialog dialog, ArrayAdapter<String> adapter, Comment comment, Context context) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.comment = comment;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The reason sent is the text shown at the tapped index, not the index itself.
        String reason = adapter.getItem(which);
        // The dialog is dismissed before the request starts, so it closes whatever the outcome of
        // the report.
        dialogInterface.dismiss();
        dialog.ctrl.report(dialog.options, reason, comment, "", new CoreController.ParsedResponse<String>() {
            // Both outcomes toast with the stored context, because the reason dialog has already
            // been dismissed by the time the answer arrives.
            @Override
            public void onSuccess(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String description) {
                Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
