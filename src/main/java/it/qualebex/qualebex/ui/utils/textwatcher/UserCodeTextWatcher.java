/*
 * Moves focus between two code input fields as their text changes. It works with a CodeKeyListener
 * on the first field, which is given this watcher and writes pressedKeyCode.
 */
package it.qualebex.qualebex.ui.utils.textwatcher;

import keylistener.CodeKeyListener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import org.jsoup.internal.StringUtil;

public class UserCodeTextWatcher implements TextWatcher {

    public final AppCompatEditText firstEditText;
    public final AppCompatEditText secondEditText;
    /**
     * 0 means no pending key; the key listener sets it and beforeTextChanged clears it.
     */
    public int pressedKeyCode = 0;

    public UserCodeTextWatcher(final AppCompatEditText firstEditText, final AppCompatEditText secondEditText) {
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.firstEditText.setOnKeyListener(new CodeKeyListener(this, secondEditText, firstEditText));
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public void afterTextChanged(Editable editable) {
        // Example: a single character such as "7" focuses the first field, two or more non-blank
        // characters focus the second, and empty or whitespace-only text moves nothing.
        if (editable.toString().length() == 1) {
            firstEditText.requestFocus();
        } else if (!StringUtil.isBlank(editable.toString())) {
            secondEditText.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // The key listener stores the delete key here when it clears the second field.
        if (pressedKeyCode == KeyEvent.KEYCODE_DEL) {
            secondEditText.requestFocus();
            // Reset so that one delete redirects focus for only one text change.
            pressedKeyCode = 0;
        }
    }
}
