package keylistener;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;

/**
 * Delete key on an empty code field: records the key in the watcher of the previous field and
 * clears that field, so the watcher moves the focus back to it.
 */
public class CodeKeyListener implements View.OnKeyListener {

    public final UserCodeTextWatcher watcher;
    public final AppCompatEditText previousEditText;
    public final AppCompatEditText editText;

    public CodeKeyListener(UserCodeTextWatcher watcher, AppCompatEditText previousEditText, AppCompatEditText editText) {
        this.watcher = watcher;
        this.previousEditText = previousEditText;
        this.editText = editText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && (editText.getText() == null || editText.getText().length() == 0)) {
            watcher.pressedKeyCode = keyCode;
            previousEditText.setText("");
            return true;
        }
        return false;
    }
}
