package dialoglisteners;

import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.utils.KeyboardUtil;

/**
 * Keeps the comment sheet's keyboard flag in step with the keyboard; a closed keyboard puts the
 * input bar back in place.
 */
public final class DialogKeyboardListener implements KeyboardUtil.OnKeyboardActionListener {

    public final BottomCommentSheetDialog dialog;

    public DialogKeyboardListener(BottomCommentSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onKeyboard(boolean isOpen, int height) {
        dialog.keyboardShown = isOpen;
        if (!isOpen && dialog.getAdapter() != null) {
            dialog.getAdapter().computeScroll(0F);
        }
    }
}
