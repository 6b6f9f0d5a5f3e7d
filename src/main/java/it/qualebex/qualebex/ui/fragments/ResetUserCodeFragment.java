/*
 * Collects a six-digit reset code across six single-digit fields and has it checked. onCreateView
 * reads the username, e-mail and reset type from the arguments. It then gives each field a
 * UserCodeTextWatcher aimed at the next field, an OtpDigitSplitWatcher given its index and all the
 * fields, and one shared watcher that schedules checkCode. checkCode joins the digits only when
 * every field holds exactly one, then calls UserController.check with the RECOVER end point and a
 * ResetCodeResponseListener.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.ui.handlers.OtpDigitSplitWatcher;
import app.ui.handlers.ResetCodeResponseListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

/**
 * Password reset step 2: the six digits of the code sent to the user are checked as soon as they
 * are all there.
 */
public class ResetUserCodeFragment extends CoreFragment {

    /**
     * Set in onAttach by a direct cast, so a host other than ResetPasswordActivity throws a
     * ClassCastException.
     */
    public ResetPasswordActivity activity;
    public UserController userController;
    /**
     * The username (e-mail address or phone number) the code was sent to.
     */
    public String username;
    /**
     * The e-mail address of the account ("" for a phone number).
     */
    public String email;
    /**
     * The ResetType name.
     */
    public String resetType;

    public AppCompatEditText codeInput1;
    public AppCompatEditText codeInput2;
    public AppCompatEditText codeInput3;
    public AppCompatEditText codeInput4;
    public AppCompatEditText codeInput5;
    public AppCompatEditText codeInput6;
    /**
     * Kept as one instance so the shared watcher can remove the pending check before posting it
     * again.
     */
    public Runnable checkRunnable;

    public static ResetUserCodeFragment newInstance(String username, String email, ResetPasswordActivity.ResetType type) {
        ResetUserCodeFragment fragment = new ResetUserCodeFragment();
        Bundle args = new Bundle();
        args.putString("data.key", username);
        args.putString("email", email);
        args.putString("reset_type", type.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (ResetPasswordActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_code, container, false);
        userController = new UserController(this);
        // requireArguments throws if there are no arguments. A missing username or e-mail becomes
        // "".
        username = requireArguments().getString("data.key", "");
        email = requireArguments().getString("email", "");
        // A missing reset_type falls back to the EMAIL name.
        resetType = requireArguments().getString("reset_type", ResetPasswordActivity.ResetType.EMAIL.name());

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) toolbar.setTitle(R.string.reset_password_title, CNToolbar.GRAVITY_CENTER).showBack();

        ((QualeBexTextView) view.findViewById(R.id.user_code_desc)).setText(getString(R.string.user_code_desc, username));
        // The resend view is hidden in this flow.
        view.findViewById(R.id.user_code_resend).setVisibility(View.GONE);

        codeInput1 = view.findViewById(R.id.user_code_1);
        codeInput2 = view.findViewById(R.id.user_code_2);
        codeInput3 = view.findViewById(R.id.user_code_3);
        codeInput4 = view.findViewById(R.id.user_code_4);
        codeInput5 = view.findViewById(R.id.user_code_5);
        codeInput6 = view.findViewById(R.id.user_code_6);
        // The array order is the order of the digits, so field i supplies digit i of the code.
        AppCompatEditText[] inputs = {codeInput1, codeInput2, codeInput3, codeInput4, codeInput5, codeInput6};
        // Built once over the fixed array, so every posted check reads all six fields as they are
        // when it runs.
        checkRunnable = () -> checkCode(inputs);
        TextWatcher completeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A pasted code fills all fields at once: one check after the last change
                codeInput6.removeCallbacks(checkRunnable);
                // Removing the pending check before posting leaves at most one queued. It runs on
                // a later pass of the main thread, after the current round of text changes has
                // finished.
                codeInput6.post(checkRunnable);
            }
        };
        // The last field gets no UserCodeTextWatcher because it has no next field; with six
        // fields, indexes 0 to 4 get one each.
        for (int i = 0; i < inputs.length; i++) {
            if (i + 1 < inputs.length) inputs[i].addTextChangedListener(new UserCodeTextWatcher(inputs[i + 1], inputs[i]));
            inputs[i].addTextChangedListener(new OtpDigitSplitWatcher(i, inputs));
            inputs[i].addTextChangedListener(completeWatcher);
        }
        return view;
    }

    /**
     * With one digit in each field, the code is checked.
     */
    public void checkCode(AppCompatEditText[] inputs) {
        StringBuilder code = new StringBuilder();
        for (AppCompatEditText input : inputs) {
            // Returns without sending if any field is null, empty or holds more than one
            // character; for example, five digits and one empty field send nothing.
            if (input.getText() == null || input.getText().length() != 1) return;
            code.append(input.getText());
        }
        // Any reset type other than the EMAIL name is sent as MSISDN.
        SignActivity.SignUpType type = resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name()) ? SignActivity.SignUpType.EMAIL : SignActivity.SignUpType.MSISDN;
        // The joined six characters go out as a single string, and the reply goes to a listener
        // that is given this fragment.
        userController.check(username, UserController.EndPoint.RECOVER, userController.getSignUpType(type), code.toString(), new ResetCodeResponseListener(this));
    }
}
