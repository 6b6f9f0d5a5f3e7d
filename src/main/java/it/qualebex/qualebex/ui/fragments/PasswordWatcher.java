/*
 * Restyles a confirm button from the text of a single password field: non-empty text gives the
 * active text colour and background, and empty text gives the deactivated ones. The button, the
 * view used to reach resources and the button's container are given once in the constructor and
 * never replaced.
 */
package it.qualebex.qualebex.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import helpers.TextColorHelper;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * This {@link TextWatcher} changes the style of the confirm button when the password edittext is changed
 */
final class PasswordWatcher implements TextWatcher {
    // -- private attributes
    private final QualeBexTextView confirmButton;
    /**
     * Supplies the context for both the colour lookup and the drawable lookup.
     */
    private final View rootView;
    private final LinearLayout confirmContainer;

    /*
        CONSTRUCTORS
    */
    PasswordWatcher(QualeBexTextView confirmButton, View rootView, LinearLayout confirmContainer) {
        this.confirmButton = confirmButton;
        this.rootView = rootView;
        this.confirmContainer = confirmContainer;
    }

    /*
        PUBLIC METHODS
    */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // -- empty method
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // -- empty method
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only emptiness is checked, so a single space already counts as input and activates the
        // button.
        if (!s.toString().isEmpty()) {
            TextColorHelper.setTextColor(rootView, R.color.buttonActiveTextColor, confirmButton);

            confirmContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_active));
        } else {
            TextColorHelper.setTextColor(rootView, R.color.buttonDeactivatedTextColor, confirmButton);

            confirmContainer.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.button_deactivated));
        }
    }
}
