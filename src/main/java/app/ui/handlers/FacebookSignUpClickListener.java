/*
 * Restyles the sign-up screen's buttons when the Facebook option is tapped, then hands the sign-up
 * to the fragment's signEventListener. The constructor only stores the views it is given. onClick
 * paints the sign-in button with the active colour and background, gives the sign-up and Google
 * buttons the white style, tints both icons, and calls signUpWithFacebook last, so the styling is
 * in place before control leaves this listener.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * All fields are final and set once in the constructor, so the listener keeps acting on the same
 * views for its whole life.
 */
public final class FacebookSignUpClickListener implements View.OnClickListener {

    public final SignUpFragment fragment;
    public final QualeBexTextView signInText;
    public final View signInView;
    public final View signInBackground;
    public final QualeBexTextView signUpText;
    public final View signUpBackground;
    public final QualeBexTextView googleText;
    public final View googleBackground;
    public final ImageView googleIcon;
    public final ImageView facebookIcon;

    public FacebookSignUpClickListener(SignUpFragment fragment, QualeBexTextView signInText, View signInView, View signInBackground, QualeBexTextView signUpText, View signUpBackground, QualeBexTextView googleText, View googleBackground, ImageView googleIcon, ImageView facebookIcon) {
        this.fragment = fragment;
        this.signInText = signInText;
        this.signInView = signInView;
        this.signInBackground = signInBackground;
        this.signUpText = signUpText;
        this.signUpBackground = signUpBackground;
        this.googleText = googleText;
        this.googleBackground = googleBackground;
        this.googleIcon = googleIcon;
        this.facebookIcon = facebookIcon;
    }

    @Override
    public void onClick(View view) {
        // Every colour and drawable here is resolved through signInView's context, except the two
        // icon tints, which use googleIcon's context.
        signInText.setTextColor(ContextCompat.getColor(signInView.getContext(), R.color.buttonActiveTextColor));
        signInBackground.setBackground(ContextCompat.getDrawable(signInView.getContext(), R.drawable.button_active));
        signUpText.setTextColor(ContextCompat.getColor(signInView.getContext(), R.color.sign_up_btn_text_color));
        signUpBackground.setBackground(ContextCompat.getDrawable(signInView.getContext(), R.drawable.button_white));
        googleText.setTextColor(ContextCompat.getColor(signInView.getContext(), R.color.sign_up_btn_text_color));
        googleBackground.setBackground(ContextCompat.getDrawable(signInView.getContext(), R.drawable.button_white));
        googleIcon.setColorFilter(ContextCompat.getColor(googleIcon.getContext(), R.color.sign_up_btn_text_color));
        // Of the three sign-up click listeners, only this one tints the Facebook icon white; the
        // Google and tab listeners give it the transparent colour instead.
        facebookIcon.setColorFilter(ContextCompat.getColor(googleIcon.getContext(), R.color.color_text_white));
        // The sign-up call comes after all the restyling, so the buttons already show their new
        // state when the listener is told.
        fragment.signEventListener.signUpWithFacebook();
    }
}
