/*
 * Handles the profile reply that follows a sign-up and turns it into a UserModel for the caller.
 * It reaches everything through its parent's callback: the caller's listener, the controller for
 * context strings, the models array, whose first slot must already hold the signed-up user, and
 * the sign-up type.
 */
package it.qualebex.qualebex.dataControllers;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserSessionListener extends CoreResponseListener<JSONObject> {

    public final SignUpResponseListener parent;

    public UserSessionListener(SignUpResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError(VolleyError error) {
        // Any transport error reaches the caller as server_error.
        parent.callback.listener.onError(parent.callback.controller.getView().getContext().getString(R.string.server_error));
    }

    @Override
    public void onSuccess(JSONObject data) {
        // With no "response" object the caller gets the server error.
        JSONObject userSessionJson = data.optJSONObject("response");
        if (userSessionJson != null) {
            try {
                // A null first slot throws NullPointerException here, outside the catch below.
                userSessionJson.put("token", parent.callback.models[0].getToken());
                userSessionJson.put("type", parent.callback.type);
            } catch (JSONException e) {
                Log.d(UserSessionListener.class.getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
            }
            // Parsed with the JSONObject constructor even if put failed, in which case the
            // exception is only logged.
            parent.callback.listener.onSuccess(new UserModel(userSessionJson));
        } else {
            parent.callback.listener.onError(parent.callback.controller.getView().getContext().getString(R.string.server_error));
        }
    }

}
