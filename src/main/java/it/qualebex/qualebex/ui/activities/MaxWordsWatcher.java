/*
 * Keeps a counter view showing how many characters are left before
 * ContactUserActivity.MAX_MESSAGE_LENGTH, updated after every text change.
 */
package it.qualebex.qualebex.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows how many characters are left for the message to a user.
 */
public final class MaxWordsWatcher implements TextWatcher {

    public final TextView counterView;

    public MaxWordsWatcher(TextView counterView) {
        this.counterView = counterView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count never goes below 0: text longer than the limit shows 0 rather than a negative
        // number.
        counterView.setText(String.valueOf(Math.max(0, ContactUserActivity.MAX_MESSAGE_LENGTH - s.length())));
    }
}
