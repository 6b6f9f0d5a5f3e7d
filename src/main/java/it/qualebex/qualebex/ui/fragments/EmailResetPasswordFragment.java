/*
 * First screen of the e-mail password reset. It shows a toolbar and fills the e-mail field with
 * the address passed under "data.key", when one is given. The field itself is handed to the
 * confirm button's click listener. onAttach casts the host to ResetPasswordActivity, so only that
 * activity can host this fragment.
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

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreFragment;

import ui.listeners.SwitchClickListener;

/**
 * Password reset step 1 by e-mail: the address the reset code is sent to.
 */
public class EmailResetPasswordFragment extends CoreFragment {

    public ResetPasswordActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (ResetPasswordActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_reset_password, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) toolbar.setTitle(R.string.reset_password_title, CNToolbar.GRAVITY_CENTER).showBack();

        AppCompatEditText emailInput = view.findViewById(R.id.reset_password_email);
        // Arguments are optional: with no arguments, or with no address among them, the field
        // starts empty.
        if (getArguments() != null && getArguments().getString("data.key") != null) {
            emailInput.setText(getArguments().getString("data.key"));
        }
        // The listener receives the field itself rather than its text, so nothing is read from the
        // field at this point.
        view.findViewById(R.id.reset_password_email_confirm_btn_container).setOnClickListener(new SwitchClickListener(this, emailInput, 2));
        return view;
    }
}
