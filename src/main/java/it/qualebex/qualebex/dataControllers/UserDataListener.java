/*
 * Wraps a listener of UserModel and adapts a raw JSON answer for it: on success it takes the
 * "response" object, adds the token and type given to the constructor, and parses the result into
 * a UserModel. An answer without "response", and any transport error, goes to the wrapped
 * listener's onError.
 */
package it.qualebex.qualebex.dataControllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a profile answer into a UserModel that carries the given token and sign-in type.
 */
public final class UserDataListener extends CoreResponseListener<JSONObject> {

    public final String token;
    public final String type;
    public final CoreResponseListener<UserModel> listener;

    public UserDataListener(String token, String type, CoreResponseListener<UserModel> listener) {
        this.token = token;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        JSONObject userSessionJson = data.optJSONObject("response");
        if (userSessionJson != null) {
            userSessionJson.put("token", token);
            userSessionJson.put("type", type);
            // The token and type are written into the JSON before parsing, so they replace any
            // "token" or "type" keys the answer already carried.
            listener.onSuccess(UserModel.fromJson(userSessionJson.toString()));
        } else {
            // The answer's "description" becomes the error message; it is an empty string when
            // that key is missing.
            listener.onError(new VolleyError(data.optString("description")));
        }
    }

    @Override
    public void onError(VolleyError error) {
        listener.onError(error);
    }
}
