/*
 * Handles a choice in a comment's long-press menu by comparing the chosen entry's text with the
 * copy, edit and report strings, so the menu's order and subset of entries don't matter. Copy
 * fills the clipboard, edit switches the sheet's input to this comment, and report is handed to
 * the sheet. The menu closes after any of these.
 */
package dialoglisteners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;

/**
 * The long-press menu of a comment in the comment sheet: copy its text, edit it (own comments) or
 * report it. The tapped row is told by its text, since the menu holds only the allowed entries.
 */
public final class CommentMenuListener implements DialogInterface.OnClickListener {

    public final BottomCommentSheetDialog dialog;
    public final ArrayAdapter<String> adapter;
    public final Context context;
    public final Comment comment;
    public final int position;

    public CommentMenuListener(BottomCommentSheetDialog dialog, ArrayAdapter<String> adapter, Context context, Comment comment, int position) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.context = context;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The index is resolved to its text here, because the same index can mean different
        // actions depending on which entries the adapter was given.
        String item = adapter.getItem(which);
        if (context.getString(R.string.comment_copy).equals(item)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is labelled with the comments string and holds the comment's raw content.
            clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.comments), comment.getContent()));
            Toast.makeText(context, R.string.comment_copied, Toast.LENGTH_SHORT).show();
        } else if (context.getString(R.string.comment_edit).equals(item)) {
            // These three fields record that the input now edits this comment at this adapter
            // position, rather than writing a new one.
            dialog.isWriting = true;
            dialog.editingComment = comment;
            dialog.editPosition = position;
            dialog.commentEdit.setText(comment.getContent());
            // Puts the cursor after the prefilled text; for example, a 12-character comment gets
            // its cursor at index 12.
            dialog.commentEdit.setSelection(dialog.commentEdit.getText().length());
            dialog.showKeyboard(true);
        } else if (context.getString(R.string.report).equals(item)) {
            dialog.onReportClick(comment);
        }
        // Runs after every branch, so an entry that matches none of the three strings still closes
        // the menu.
        dialogInterface.dismiss();
    }
}
