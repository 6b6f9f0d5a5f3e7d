/*
 * Mirrors the soft keyboard's open state into NewEventUploadFragment.keyboardOpen whenever
 * KeyboardUtil reports a change. The reported height is ignored.
 */
package app.ui.handlers;

import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.utils.KeyboardUtil;

public final class NewEventKeyboardListener implements KeyboardUtil.OnKeyboardActionListener {

    public final NewEventUploadFragment fragment;

    public NewEventKeyboardListener(NewEventUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboard(boolean isOpen, int height) {
        fragment.keyboardOpen = isOpen;
    }

}
