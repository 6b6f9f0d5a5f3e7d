package it.qualebex.qualebex.ui.utils.textwatcher;

import keylistener.CodeKeyListener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import org.jsoup.internal.StringUtil;

/**
 * Moves focus between two code input fields as text is typed or deleted.
 */
public class UserCodeTextWatcher implements TextWatcher {

    public final AppCompatEditText firstEditText;
    public final AppCompatEditText secondEditText;
    public int backspaceCount = 0;

    public UserCodeTextWatcher(final AppCompatEditText firstEditText, final AppCompatEditText secondEditText) {
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.firstEditText.setOnKeyListener(new CodeKeyListener(this, secondEditText, firstEditText));
    }


    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }


    @Override
    public void afterTextChanged(Editable editable) {
        // A single character keeps focus on the first field; any longer non-blank text moves it to
        // the second.
        if (editable.toString().length() == 1) {
            firstEditText.requestFocus();
        } else if (!StringUtil.isBlank(editable.toString())) {
            secondEditText.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // backspaceCount is compared with the delete key code, so it works as a stored key code
        // set by the key listener, not as a count.
        if (backspaceCount == KeyEvent.KEYCODE_DEL) {
            secondEditText.requestFocus();
            // Reset so one delete press moves focus only once.
            backspaceCount = 0;
        }
    }
}
