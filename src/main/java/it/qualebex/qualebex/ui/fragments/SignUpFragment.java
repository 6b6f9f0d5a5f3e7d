/*
 * Builds one screen for both sign-up and sign-in, choosing its texts and the switch button's
 * listener from the "login_key" argument. The "navigation_key" argument decides which of two skip
 * buttons is shown. The email, Google and Facebook buttons each get a handler built with all three
 * buttons, their labels and both icons.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listeners.ActionClickListener3;
import app.listeners.SimpleClickListener;
import app.listeners.FormClickListener;
import app.listeners.MultiClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

import app.ui.handlers.SignUpTabClickListener;
import app.ui.handlers.GoogleSignUpClickListener;
import app.ui.handlers.FacebookSignUpClickListener;

public class SignUpFragment extends CoreFragment {
    // -- public statics
    public static final int DEFAULT_STATE = 0;

    // -- attributes
    public SignEventListener signEventListener;
    /**
     * Both flags stay false unless the arguments set them, so with no arguments the screen shows
     * sign-up texts and the toolbar skip button.
     */
    public boolean navigationFlag;
    public boolean loginFlag;

    public SignUpFragment() {
        // -- default constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // If the host does not implement SignEventListener the cast throws and the listener
            // stays null.
            signEventListener = (SignEventListener) context;
        } catch (Exception ignored) {
            signEventListener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = layoutInflater.inflate(R.layout.fragment_sign_up, container, false);

        if (getArguments() != null) {
            navigationFlag = getArguments().getBoolean("navigation_key", false);
            loginFlag = getArguments().getBoolean("login_key", false);
        }

        // -- toolbar
        QualeBexTextView toolbarTitle = contentView.findViewById(R.id.toolbar_title);

        if (loginFlag) {
            toolbarTitle.setText(R.string.sign_in_toolbar_title);
        } else {
            toolbarTitle.setText(R.string.sign_up_toolbar_title);
        }

        LinearLayout toolbarSkipButton = contentView.findViewById(R.id.toolbar_skip_btn);
        // The two skip buttons are exclusive: navigationFlag true shows only the bottom one, false
        // shows only the toolbar one.
        toolbarSkipButton.setVisibility(navigationFlag ? View.GONE : View.VISIBLE);
        toolbarSkipButton.setOnClickListener(new ActionClickListener3(this, 3));

        // -- title header
        QualeBexTextView headerTitle = contentView.findViewById(R.id.sign_title);
        QualeBexTextView headerDesc = contentView.findViewById(R.id.sign_desc);
        QualeBexTextView headerSkip = contentView.findViewById(R.id.sign_skip_text);
        QualeBexTextView signButton = contentView.findViewById(R.id.signup_sign_in_btn);

        if (loginFlag) {
            // Appends the app name to the localized title, so a sign_in_title of "Welcome to"
            // would give "Welcome to LocalDaily".
            headerTitle.setText(String.format("%s %s", getString(R.string.sign_in_title), "LocalDaily"));
            headerDesc.setText(getString(R.string.sign_in_desc));
            headerSkip.setText(getString(R.string.sign_in_sign_up_text));
            signButton.setText(getString(R.string.sign_up_toolbar_title));
            // The same button gets a different listener in each mode: SimpleClickListener when
            // signing in, FormClickListener when signing up.
            signButton.setOnClickListener(new SimpleClickListener(this, 4));
        } else {
            headerTitle.setText(String.format("%s %s", getString(R.string.sign_up_title), "LocalDaily"));
            headerDesc.setText(getString(R.string.sign_up_desc));
            headerSkip.setText(getString(R.string.sign_up_sign_in_text));
            signButton.setText(getString(R.string.sign_up_sign_in_btn));
            signButton.setOnClickListener(new FormClickListener(this, 3));
        }

        // -- email and password button
        View emailPasswordButton = contentView.findViewById(R.id.signup_email_password_btn);
        QualeBexTextView emailPassword = contentView.findViewById(R.id.signup_email_password);
        ImageView emailIcon = contentView.findViewById(R.id.signup_email_icon);

        // -- google button
        View googleButton = contentView.findViewById(R.id.signup_google_btn);
        QualeBexTextView google = contentView.findViewById(R.id.signup_google);

        // -- facebook button
        View facebookButton = contentView.findViewById(R.id.signup_facebook_btn);
        QualeBexTextView facebook = contentView.findViewById(R.id.signup_facebook);
        ImageView facebookIcon = contentView.findViewById(R.id.signup_facebook_icon);

        // -- skip button
        View skipButton = contentView.findViewById(R.id.signup_skip_btn);
        skipButton.setVisibility(navigationFlag ? View.VISIBLE : View.GONE);
        skipButton.setOnClickListener(new MultiClickListener(this, 6));

        // The three handlers take the same views in different orders: each puts its own label,
        // then contentView, then its own button, followed by the other two label and button pairs,
        // with the email and Facebook icons last in the same order for all. Keep that order when
        // changing any of them.
        emailPasswordButton.setOnClickListener(new SignUpTabClickListener(this,
                emailPassword, contentView, emailPasswordButton, google, googleButton, facebook,
                facebookButton, emailIcon, facebookIcon));
        googleButton.setOnClickListener(new GoogleSignUpClickListener(this, google,
                contentView, googleButton, emailPassword, emailPasswordButton, facebook,
                facebookButton, emailIcon, facebookIcon));
        facebookButton.setOnClickListener(new FacebookSignUpClickListener(this, facebook,
                contentView, facebookButton, google, googleButton, emailPassword,
                emailPasswordButton, emailIcon, facebookIcon));

        return contentView;
    }
}
