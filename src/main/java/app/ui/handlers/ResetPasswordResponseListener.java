/*
 * Handles the server reply to a password-reset request made from ResetPasswordFragment. If the
 * JSON body's success field reads true, in any case, the host is sent to sign-in; any other value
 * shows the description text. A network error shows the error's message, or a generic server error
 * when it has none, and then navigates back.
 */
package app.ui.handlers;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.ResetPasswordFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public final class ResetPasswordResponseListener extends CoreResponseListener {

    public final ResetPasswordFragment fragment;

    public ResetPasswordResponseListener(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {

        JSONObject root = (JSONObject) response;
        Log.d("SignUp", root.toString());

        // optString gives an empty string for a missing field, so a reply without success takes
        // the toast branch.
        String success = root.optString("success");
        String message = root.optString("description");

        if (success.equalsIgnoreCase("true"))
            fragment.host.signIn();
        else
            Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onError(VolleyError error) {

        Toast toastInstance;

        if (error.getMessage() != null)
            toastInstance = Toast.makeText(fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG);
        else
            toastInstance = Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_LONG);

        toastInstance.show();

        // Going back happens after the toast is queued, so the message stays visible over the
        // previous screen.
        fragment.host.onBackPressed();

    }

}
