/*
 * Requests a user code for the signed-up address or number when the fragment is first created,
 * then checks the six digits typed into single-character fields. Every text change in any field
 * re-posts one shared runnable, and checkCode sends the code to the server only when each field
 * holds exactly one character; SignUpCodeResponseListener handles the reply. isSending outlives
 * view recreation, so the progress overlay reappears if the view is rebuilt while a send is in
 * flight. A refused or failed first send shows the message and returns to the previous step.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import app.ui.handlers.OtpCodeSplitWatcher;
import app.ui.handlers.SignUpCodeResponseListener;
import app.ui.listeners.SettingsActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import org.json.JSONObject;

/**
 * Sign-up step 2: a user code is sent to the e-mail address or phone number, and the six digits
 * typed are checked as soon as they are all there.
 */
public class SignUpUserCodeFragment extends CoreFragment {

    public SignActivity activity;
    public UserController userController;
    /**
     * The e-mail address or phone number the code goes to.
     */
    public String username;
    /**
     * The code typed, once complete.
     */
    public String userCode;
    /**
     * The e-mail address of the sign-up ("" for a phone number).
     */
    public String email;
    public SignActivity.SignUpType signUpType;

    public AppCompatEditText codeInput1;
    public AppCompatEditText codeInput2;
    public AppCompatEditText codeInput3;
    public AppCompatEditText codeInput4;
    public AppCompatEditText codeInput5;
    public AppCompatEditText codeInput6;
    public View progressContainer;

    /**
     * True from the start of sendCode until its response or error; onCreateView uses it to show
     * the progress overlay again on a rebuilt view.
     */
    public boolean isSending;
    /**
     * Rebuilt in each onCreateView so that it captures the current views.
     */
    public Runnable checkRunnable;

    public static SignUpUserCodeFragment newInstance(String user, SignActivity.SignUpType type) {
        SignUpUserCodeFragment fragment = new SignUpUserCodeFragment();
        Bundle args = new Bundle();
        args.putString("data.key", user);
        args.putString("sign_up_type", type.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (SignActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userController = new UserController(this);
        username = requireArguments().getString("data.key", "");
        signUpType = SignActivity.SignUpType.valueOf(requireArguments().getString("sign_up_type", SignActivity.SignUpType.EMAIL.name()));
        // For a phone number the e-mail address is "".
        email = signUpType == SignActivity.SignUpType.EMAIL ? username : "";
        // Only a fresh creation sends the code, so recreation does not send it again.
        if (savedInstanceState == null) sendCode(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_code, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) toolbar.setTitle(R.string.sign_up_toolbar_title, CNToolbar.GRAVITY_CENTER).showBack();

        ((QualeBexTextView) view.findViewById(R.id.user_code_desc)).setText(getString(R.string.user_code_desc, username));
        progressContainer = view.findViewById(R.id.progress_container);
        progressContainer.setVisibility(isSending ? View.VISIBLE : View.GONE);

        codeInput1 = view.findViewById(R.id.user_code_1);
        codeInput2 = view.findViewById(R.id.user_code_2);
        codeInput3 = view.findViewById(R.id.user_code_3);
        codeInput4 = view.findViewById(R.id.user_code_4);
        codeInput5 = view.findViewById(R.id.user_code_5);
        codeInput6 = view.findViewById(R.id.user_code_6);
        AppCompatEditText[] inputs = {codeInput1, codeInput2, codeInput3, codeInput4, codeInput5, codeInput6};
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
                codeInput6.post(checkRunnable);
            }
        };
        for (int i = 0; i < inputs.length; i++) {
            // The last field has no next field, so only the first five get UserCodeTextWatcher.
            if (i + 1 < inputs.length) inputs[i].addTextChangedListener(new UserCodeTextWatcher(inputs[i + 1], inputs[i]));
            inputs[i].addTextChangedListener(new OtpCodeSplitWatcher(i, inputs));
            inputs[i].addTextChangedListener(completeWatcher);
        }

        view.findViewById(R.id.user_code_resend).setOnClickListener(new SettingsActionClickListener(this, 6));
        return view;
    }

    /**
     * Sends the code to username. A refused first request (e.g. an address already registered)
     * goes back to the previous step.
     */
    public void sendCode(boolean first) {
        isSending = true;
        setProgressVisible(true);
        userController.start(username, UserController.EndPoint.AUTH, userController.getSignUpType(signUpType), new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                isSending = false;
                setProgressVisible(false);
                // Anything other than "true" in "success", in any letter case and including a
                // missing key, counts as a refusal, and "description" is shown ("" if absent).
                if (!response.optString("success").equalsIgnoreCase("true")) {
                    onRefused(response.optString("description"), first);
                }
            }

            @Override
            public void onError(VolleyError error) {
                isSending = false;
                setProgressVisible(false);
                // A null Volley message falls back to the generic server error text.
                onRefused(error.getMessage() != null ? error.getMessage() : activity.getString(R.string.server_error), first);
            }
        });
    }

    public void onRefused(String message, boolean first) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        // Only a refused first send goes back, and only while the fragment is still added; a
        // refused resend just shows the toast.
        if (first && isAdded()) activity.onBackPressed();
    }

    public void setProgressVisible(boolean visible) {
        // The null check is needed because sendCode runs from onCreate, before the view exists.
        if (progressContainer != null) progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * With one digit in each field, the code is checked.
     */
    public void checkCode(AppCompatEditText[] inputs) {
        StringBuilder code = new StringBuilder();
        for (AppCompatEditText input : inputs) {
            // An empty field or one with more than one character stops the check; e.g. five fields
            // filled and the sixth empty sends nothing.
            if (input.getText() == null || input.getText().length() != 1) return;
            code.append(input.getText());
        }
        userCode = code.toString();
        userController.check(username, UserController.EndPoint.AUTH, userController.getSignUpType(signUpType), userCode, new SignUpCodeResponseListener(this));
    }
}
