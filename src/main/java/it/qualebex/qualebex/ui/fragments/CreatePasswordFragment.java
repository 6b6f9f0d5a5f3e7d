/*
 * Password step of sign-up. newInstance packs the user id, token and e-mail into the arguments,
 * and onCreateView reads them back into fields and wires up the password field and the confirm
 * button. Two text watchers observe the same field: one keeps the password field in step with the
 * text, and the other is given the confirm button and its container. The host must be a
 * SignActivity, because onAttach casts the context to it.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.listeners.ActivityClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Sign-up step 3: the user chooses the password of the new account, then goes on to the profile.
 */
public class CreatePasswordFragment extends CoreFragment {

    /**
     * Set in onAttach. A host that is not a SignActivity fails there with a ClassCastException.
     */
    public SignActivity profileController;
    /**
     * The username: the e-mail address or phone number just verified.
     */
    public String userId;
    /**
     * The verified user code.
     */
    public String token;
    /**
     * The e-mail address ("" for a phone sign-up).
     */
    public String email;
    /**
     * The password typed, null while the field is empty.
     */
    public String password;

    public static CreatePasswordFragment newInstance(String userId, String token, String email) {
        CreatePasswordFragment fragment = new CreatePasswordFragment();
        Bundle args = new Bundle();
        // The user id is stored under "data.key", the key onCreateView reads it back from.
        args.putString("data.key", userId);
        args.putString("token", token);
        args.putString("email", email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        profileController = (SignActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_password, container, false);
        // Arguments are read only when the view is created, so the fields are empty strings or
        // null before that. A missing or null value becomes "" through the default.
        userId = requireArguments().getString("data.key", "");
        token = requireArguments().getString("token", "");
        email = requireArguments().getString("email", "");

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        // build may return null, in which case the screen gets no title and no back button.
        if (toolbar != null) toolbar.setTitle(R.string.sign_up_toolbar_title, CNToolbar.GRAVITY_CENTER).showBack();

        LinearLayout confirmContainer = view.findViewById(R.id.create_password_confirm_btn_container);
        QualeBexTextView confirmButton = view.findViewById(R.id.create_password_confirm_btn);
        AppCompatEditText passwordInput = view.findViewById(R.id.create_password);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field resets password to null, so "nothing typed" can be told apart
                // from any typed value.
                password = s.toString().isEmpty() ? null : s.toString();
            }
        });
        passwordInput.addTextChangedListener(new PasswordWatcher(confirmButton, view, confirmContainer));
        // The click handler is attached to the container, not to the inner confirm button.
        confirmContainer.setOnClickListener(new ActivityClickListener(this, 4));
        return view;
    }
}
