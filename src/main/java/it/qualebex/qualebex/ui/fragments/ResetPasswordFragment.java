/*
 * Takes the new password and sends it, together with the account's username, e-mail and sign-up
 * type, through UserController.recoverPassword. newInstance stores those three values in the
 * arguments. onCreateView reads them back with defaults before wiring the input and the confirm
 * container. The reply goes to a ResetPasswordResponseListener that is given this fragment.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.ui.handlers.ResetPasswordResponseListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Password reset step 3: the new password of the verified account.
 */
public class ResetPasswordFragment extends CoreFragment {

    /**
     * Set in onAttach by a direct cast, so a host other than ResetPasswordActivity throws a
     * ClassCastException.
     */
    public ResetPasswordActivity host;
    public UserController userController;
    public String username;
    public String email;
    public SignActivity.SignUpType type;
    public AppCompatEditText passwordInput;

    /**
     * type must not be null, because its name() is stored; a null type throws a
     * NullPointerException here.
     */
    public static ResetPasswordFragment newInstance(String username, String email, SignActivity.SignUpType type) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString("data.key", username);
        args.putString("email", email);
        args.putString("sign_up_type", type.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        host = (ResetPasswordActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_password, container, false);
        userController = new UserController(this);
        // requireArguments throws if the fragment has no arguments. A missing username or e-mail
        // becomes "".
        username = requireArguments().getString("data.key", "");
        email = requireArguments().getString("email", "");
        // A missing sign_up_type falls back to EMAIL. A stored name that matches no constant makes
        // valueOf throw an IllegalArgumentException.
        type = SignActivity.SignUpType.valueOf(requireArguments().getString("sign_up_type", SignActivity.SignUpType.EMAIL.name()));

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) toolbar.setTitle(R.string.reset_password_title, CNToolbar.GRAVITY_CENTER).showBack();

        passwordInput = view.findViewById(R.id.create_password);
        // The watcher is given the confirm text, the root view and the confirm container, the same
        // three views the tap handler and layout use.
        passwordInput.addTextChangedListener(new PasswordWatcher(view.findViewById(R.id.create_password_confirm_btn), view, view.findViewById(R.id.create_password_confirm_btn_container)));
        view.findViewById(R.id.create_password_confirm_btn_container).setOnClickListener(v -> {
            // Empty text sends nothing. Any non-empty text is sent as typed.
            if (passwordInput.getText() != null && !passwordInput.getText().toString().isEmpty()) {
                userController.recoverPassword(username, email, passwordInput.getText().toString(), userController.getSignUpType(type), new ResetPasswordResponseListener(this));
            }
        });
        return view;
    }
}
