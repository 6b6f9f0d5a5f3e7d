/*
 * Handles the server reply to a password-reset code check. A reply whose "success" field reads
 * "true", ignoring case, moves the host activity on to resetPassword. Any other reply clears the
 * six code inputs, focuses the first and shows the server's description. A request error shows a
 * message and then steps back through onBackPressed.
 */
package app.ui.handlers;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

/**
 * Listener for reset password code validation and reset responses.
 */
public final class ResetCodeResponseListener extends CoreResponseListener {

    /**
     * Code Reset fragment
     */
    public final ResetUserCodeFragment fragment;

    public ResetCodeResponseListener (ResetUserCodeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object object) {
        JSONObject response = (JSONObject) object;
        Log.d("SignIn_Check", response.toString());
        // optString gives "" for a missing key, so a missing flag counts as failure and a missing
        // description shows an empty toast.
        String success = response.optString("success");
        String description = response.optString("description");
        if(success.equalsIgnoreCase("true")) {
            // Only a resetType equal to the EMAIL constant's name maps to EMAIL; any other value
            // maps to MSISDN.
            fragment.activity.resetPassword(fragment.username, fragment.email, fragment.resetType.equals(ResetPasswordActivity.ResetType.EMAIL.name()) ? SignActivity.SignUpType.EMAIL : SignActivity.SignUpType.MSISDN);
        } else {
            //reset code fields on error
            AppCompatEditText[] editTexts = {fragment.codeInput1, fragment.codeInput2, fragment.codeInput3, fragment.codeInput4, fragment.codeInput5, fragment.codeInput6};
            // All six boxes are emptied so the user re-enters the whole code, starting from the
            // first box, which gets focus below.
            for (AppCompatEditText editText : editTexts) {
                editText.setText("");
                editText.clearFocus();
            }
            if (editTexts[0] != null) {
                editTexts[0].requestFocus();
            }
            //show error
            Toast.makeText(fragment.getContext(), description, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        Toast toast;
        // When the error carries no message, the generic server_error string is shown instead.
        if (error.getMessage() != null) {
            toast = Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_LONG);
        }
        toast.show();

        // Unlike the sign-up code listener, a failed request here also leaves the code screen.
        fragment.activity.onBackPressed();
    }
}
