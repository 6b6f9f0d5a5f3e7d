/*
 * Shows a password-only sign-in screen for a username handed in through the fragment arguments.
 * onCreateView inflates the layout, adds a back button to the toolbar, creates the session, user
 * controller and keyboard helper, and wires the forgot-password and confirm buttons to listeners
 * that receive this fragment. The shared PasswordWatcher restyles the confirm button as active
 * while the password field holds text.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.listeners.ChannelProfileClickListener;
import app.listeners.FeedSignInClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.uielements.CoreFragment;

public class SignInWithPasswordFragment extends CoreFragment {
    // -- attributes
    public SignEventListener signEventListener;
    public UserController userController;
    public View progressContainer;
    public QualeBexSession session;
    public KeyboardUtil keyboardUtil;
    /**
     * Read from the "data.key" argument; stays null when the fragment has no arguments.
     */
    public String username;

    public SignInWithPasswordFragment() {
        // -- default constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // A host that is not a SignEventListener makes the cast throw, leaving the listener
            // null.
            signEventListener = (SignEventListener) context;
        } catch (Exception ignored) {
            signEventListener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = layoutInflater.inflate(R.layout.fragment_sign_in_with_password, container, false);

        // -- toolbar
        CNToolbar toolbar = CNToolbar.build(getActivity(), contentView);

        if (toolbar != null) {
            toolbar.showBack();
        }

        if (getArguments() != null) {
            username = getArguments().getString("data.key");
        }

        progressContainer = contentView.findViewById(R.id.progress_container);

        // -- user controller
        session = QualeBexSession.getInstance(getContext());
        userController = new UserController(this);

        if (getActivity() != null) {
            // keyboardUtil stays null when there is no activity.
            keyboardUtil = new KeyboardUtil(getActivity());
        }

        // -- confirm button
        LinearLayout confirmButtonContainer = contentView.findViewById(R.id.sign_in_password_confirm_btn_container);
        // -- forgot button
        QualeBexTextView forgotPasswordButton = contentView.findViewById(R.id.sign_in_password_forgot_btn);
        forgotPasswordButton.setOnClickListener(new ChannelProfileClickListener(this, 8));
        AppCompatEditText passwordField = contentView.findViewById(R.id.sign_in_password);
        // Loaded through the inflated view's context, which exists here even though getContext is
        // not checked.
        Typeface typeface = Typeface.createFromAsset(contentView.getContext().getAssets(),
                "fonts/Avenir-Medium.otf");
        passwordField.setTypeface(typeface);

        QualeBexTextView confirmButton = contentView.findViewById(R.id.sign_in_password_confirm_btn);
        // The confirm listener receives the password field itself rather than its current text.
        confirmButton.setOnClickListener(new FeedSignInClickListener(this, passwordField, 2));

        // Until the password text first changes, the button keeps the style given by the layout.
        passwordField.addTextChangedListener(new PasswordWatcher(confirmButton, contentView, confirmButtonContainer));

        return contentView;
    }

}
