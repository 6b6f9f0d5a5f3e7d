package it.qualebex.qualebex.dataControllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of a sign-up: the answer gives the new user's token, then the profile is read with it
 * (UserSessionListener). A refused sign-up reaches the caller with the server's description.
 */
public class SignUpResponseListener extends CoreResponseListener<JSONObject> {

    public final SignUpTokenCallback callback;
    public final CoreController.ParsedResponse<UserModel> listener;

    public SignUpResponseListener(SignUpTokenCallback callback, CoreController.ParsedResponse<UserModel> listener) {
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        if (data.optBoolean("success")) {
            callback.models[0] = new UserModel(data.getJSONObject("response"));
            ((APICtrl) callback.controller.rest).getUserData(callback.models[0].getToken(), new UserSessionListener(this));
        } else {
            listener.onError(data.optString("description", data.optString("code")));
        }
    }

    @Override
    public void onError(VolleyError error) {
        listener.onError(error.getMessage() != null ? error.getMessage() : callback.controller.getView().getContext().getString(R.string.server_error));
    }
}
