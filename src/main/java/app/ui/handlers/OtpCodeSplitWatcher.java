package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

//Text watcher that spreads text entered into one code field across all the code input fields
public final class OtpCodeSplitWatcher implements TextWatcher {
    // Index of the current field in the code input sequence
    public final int index;
    // Array of code input fields
    public final AppCompatEditText[] texts;

    public OtpCodeSplitWatcher(int fieldIndex, AppCompatEditText[] fields) {
        this.index = fieldIndex;
        this.texts = fields;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only acts on a paste or autofill of two or more characters, not on single-digit typing.
        if (editable.toString().length() > 1) {
            // The character after this field's index must exist; with index 2 a pasted text needs
            // at least 4 characters.
            if (index + 1 < texts.length && index + 1 < editable.length() && !String.valueOf(editable.charAt(index + 1)).isEmpty()) {
                // Characters past the number of fields are dropped, so 8 characters into 6 fields
                // fill only the first 6.
                for (int i = 0; i < editable.length(); i++) {
                    if (i < texts.length) {
                        texts[i].clearFocus();
                        texts[i].setText(String.valueOf(editable.charAt(i)));
                    }
                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
