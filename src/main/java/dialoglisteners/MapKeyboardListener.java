package dialoglisteners;

import it.qualebex.qualebex.dialog.BottomMapSheetDialog;
import it.qualebex.qualebex.utils.KeyboardUtil;

/**
 * While the address is typed, the search sheet is open so its results can be seen.
 */
public final class MapKeyboardListener implements KeyboardUtil.OnKeyboardActionListener {

    public final BottomMapSheetDialog dialog;

    public MapKeyboardListener(BottomMapSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onKeyboard(boolean isOpen, int height) {
        if (isOpen) {
            dialog.show();
        }
    }
}
