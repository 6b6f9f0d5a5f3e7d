/*
 * Watches the comment sheet's input and, after each change, sets the send button's enabled state
 * and opacity from whether the text holds any character that isn't blank. The two other callbacks
 * do nothing.
 */
package dialoglisteners;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;

/**
 * Enables the send button of the comment sheet only while the input holds some text.
 */
public final class CommentTextWatcher implements TextWatcher {

    public final BottomCommentSheetDialog dialog;

    public CommentTextWatcher(BottomCommentSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming first makes input of only spaces or line breaks count as empty, so "   "
        // disables the button.
        boolean hasText = s.toString().trim().length() > 0;
        dialog.sendButton.setEnabled(hasText);
        // A disabled button is drawn at 40 percent opacity.
        dialog.sendButton.setAlpha(hasText ? 1F : 0.4F);
    }
}
