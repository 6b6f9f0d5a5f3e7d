/*
 * Handles the server reply to a sign-up verification code. When "success" reads "true", ignoring
 * case, it passes the username, the entered code and the email to the activity's createPassword
 * step. Otherwise it empties the six code inputs, focuses the first and shows the server's
 * description. A request error only shows a toast and keeps the user on this screen.
 */
package app.ui.handlers;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public final class SignUpCodeResponseListener extends CoreResponseListener {

    public final SignUpUserCodeFragment fragment;

    public SignUpCodeResponseListener(SignUpUserCodeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object object) {
        JSONObject response = (JSONObject) object;
        Log.d("SignUp_Check", response.toString());
        // Missing keys read as "", so a reply without a success flag is handled as a rejected
        // code.
        String success = response.optString("success");
        String description = response.optString("description");
        if(success.equalsIgnoreCase("true")) {
            fragment.activity.createPassword(fragment.username, fragment.userCode, fragment.email);
        } else {
            //reset code fields on error
            AppCompatEditText[] editTexts = {fragment.codeInput1, fragment.codeInput2, fragment.codeInput3, fragment.codeInput4, fragment.codeInput5, fragment.codeInput6};
            // All six boxes are cleared so the full code is typed again from the first box.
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
        if (error.getMessage() != null) {
            // When the error carries no message, the generic server_error string is shown instead.
            toast = Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_LONG);
        }
        toast.show();
    }
}
