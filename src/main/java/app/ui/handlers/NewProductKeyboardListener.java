/*
 * Copies the soft keyboard's open or closed state into NewProductUploadFragment.keyboardOpen on
 * each KeyboardUtil report. The reported height is not used.
 */
package app.ui.handlers;

import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.utils.KeyboardUtil;

public final class NewProductKeyboardListener implements KeyboardUtil.OnKeyboardActionListener {

    public final NewProductUploadFragment fragment;

    public NewProductKeyboardListener(NewProductUploadFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onKeyboard(boolean isOpen, int height) {
        fragment.keyboardOpen = isOpen;
    }

}
