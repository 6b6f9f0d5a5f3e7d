/*
 * Restyles the sign-up screen's buttons when the tab is tapped, then sends the user to sign-in or
 * to email sign-up depending on the fragment's loginFlag. The styling matches the Facebook and
 * Google click listeners except that both icons get the transparent tint. The choice between the
 * two flows is made only after the views are updated.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * Holds the same ten references as the other sign-up click listeners, all final and set once in
 * the constructor.
 */
public final class SignUpTabClickListener implements View.OnClickListener {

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

    public SignUpTabClickListener(SignUpFragment fragment, QualeBexTextView signInText, View signInView, View signInBackground, QualeBexTextView signUpText, View signUpBackground, QualeBexTextView googleText, View googleBackground, ImageView googleIcon, ImageView facebookIcon) {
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
        // Colours and drawables are resolved with signInView's context, and the icon tints with
        // googleIcon's context.
        signInText.setTextColor(ContextCompat.getColor(signInView.getContext(), R.color.buttonActiveTextColor));
        signInBackground.setBackground(ContextCompat.getDrawable(signInView.getContext(), R.drawable.button_active));
        signUpText.setTextColor(ContextCompat.getColor(signInView.getContext(), R.color.sign_up_btn_text_color));
        signUpBackground.setBackground(ContextCompat.getDrawable(signInView.getContext(), R.drawable.button_white));
        googleText.setTextColor(ContextCompat.getColor(signInView.getContext(), R.color.sign_up_btn_text_color));
        googleBackground.setBackground(ContextCompat.getDrawable(signInView.getContext(), R.drawable.button_white));
        // Both icons get the transparent colour here, whereas the Facebook and Google listeners
        // tint the Google icon with sign_up_btn_text_color.
        googleIcon.setColorFilter(ContextCompat.getColor(googleIcon.getContext(), R.color.transparent));
        facebookIcon.setColorFilter(ContextCompat.getColor(googleIcon.getContext(), R.color.transparent));
        // The mode is read when the click happens, so a change to loginFlag after setup still takes
        // effect.
        boolean isSignIn = fragment.loginFlag;
        // The event listener is also read from the fragment at click time and used without a null
        // check, so it must be set before any tap.
        SignEventListener listener = fragment.signEventListener;
        // Example: with loginFlag true the tap calls signIn; with it false the same tap calls
        // signUpWithEmail.
        if (isSignIn) {
            listener.signIn();
        } else {
            listener.signUpWithEmail();
        }
    }
}
