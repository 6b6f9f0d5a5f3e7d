/*
 * Runs a password reset as a chain of fragment steps in one container. The first step is chosen
 * from the "reset_type" extra and receives the "data.key" username. sendCode sends a RECOVER
 * request through UserController, and when the server answers "success" it pushes the code-entry
 * step. resetPassword pushes the new-password step, and signIn ends the activity with RESULT_OK.
 * The progress container is shown for the length of each server call, and every step after the
 * first goes on the back stack.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.fragments.EmailResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.PhoneResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.ResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import org.json.JSONObject;

/**
 * Password reset: the e-mail address or phone number (by reset type), the user code sent to it,
 * then the new password. Finishes with RESULT_OK once the password is changed.
 */
public class ResetPasswordActivity extends CoreActivity {

    public enum ResetType {
        EMAIL,
        MSISDN
    }

    public UserController userController;
    public View progressContainer;

    /**
     * Writes the same two extras that onCreate reads. The type is stored by its enum name, so
     * MSISDN travels as the string "MSISDN".
     */
    public static Intent getIntent(Context context, ResetType type, String username) {
        return new Intent(context, ResetPasswordActivity.class)
                .putExtra("reset_type", type.name())
                .putExtra("data.key", username);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        userController = new UserController(this);
        progressContainer = findViewById(R.id.progress_container);

        // Runs only on a fresh start; after recreation the fragment manager restores the current
        // step, and replacing it here would send the user back to the first step.
        if (savedInstanceState == null) {
            String type = getIntent().getStringExtra("reset_type");
            Bundle args = new Bundle();
            args.putString("data.key", getIntent().getStringExtra("data.key"));
            // Any value other than "MSISDN", a missing extra included, opens the e-mail step.
            Fragment fragment = ResetType.MSISDN.name().equals(type) ? new PhoneResetPasswordFragment() : new EmailResetPasswordFragment();
            fragment.setArguments(args);
            // The first step is kept off the back stack, so Back from it leaves the activity
            // instead of showing an empty container.
            getSupportFragmentManager().beginTransaction().replace(R.id.reset_fragment_container, fragment).commit();
        }
    }

    public void showFragment(Fragment fragment) {
        // Each later step is added to the back stack, so Back returns to the previous step.
        getSupportFragmentManager().beginTransaction().replace(R.id.reset_fragment_container, fragment).addToBackStack(null).commit();
    }

    public void setProgressVisible(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void emailUserGeneratedCode(String email) {
        // The e-mail address serves both as username and as email, while the phone variant below
        // passes "" as email. Both carry the server method string that UserController derives from
        // the matching SignUpType.
        sendCode(email, email, ResetType.EMAIL, userController.getSignUpType(SignActivity.SignUpType.EMAIL));
    }

    public void phoneUserGeneratedCode(String phoneNumber) {
        sendCode(phoneNumber, "", ResetType.MSISDN, userController.getSignUpType(SignActivity.SignUpType.MSISDN));
    }

    /**
     * Asks the server to send a reset code to the user; once sent, the code step opens.
     */
    public void sendCode(String username, String email, ResetType type, String method) {
        setProgressVisible(true);
        userController.start(username, UserController.EndPoint.RECOVER, method, new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                setProgressVisible(false);
                // optString turns a JSON boolean true into "true", so both a boolean and a string
                // flag pass. Any other value, or a missing key, falls to the toast with the
                // server's "description", which is "" when absent.
                if (response.optString("success").equalsIgnoreCase("true")) {
                    showFragment(ResetUserCodeFragment.newInstance(username, email, type));
                } else {
                    Toast.makeText(getContext(), response.optString("description"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                setProgressVisible(false);
                // The fallback is the server_error string, used when the Volley error carries no
                // message.
                Toast.makeText(getContext(), error.getMessage() != null ? error.getMessage() : getString(R.string.server_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The code was verified: the user types the new password.
     */
    public void resetPassword(String username, String email, SignActivity.SignUpType type) {
        showFragment(ResetPasswordFragment.newInstance(username, email, type));
    }

    /**
     * The password is changed: back to the sign-in.
     */
    public void signIn() {
        Toast.makeText(this, R.string.reset_password_done, Toast.LENGTH_LONG).show();
        // The result is set before finish so the caller's launcher receives RESULT_OK;
        // SignActivity then opens its sign-in step.
        setResult(RESULT_OK);
        finish();
    }
}
