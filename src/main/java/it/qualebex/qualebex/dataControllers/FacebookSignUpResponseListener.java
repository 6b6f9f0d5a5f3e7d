package it.qualebex.qualebex.dataControllers;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up with a Facebook token: as SignUpResponseListener, and the new user is also kept in userRef.
 */
public final class FacebookSignUpResponseListener extends SignUpResponseListener {

    public final UserModel[] userRef;

    public FacebookSignUpResponseListener(SignUpTokenCallback callback, CoreController.ParsedResponse<UserModel> listener, UserModel[] userRef) {
        super(callback, listener);
        this.userRef = userRef;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        super.onSuccess(data);
        userRef[0] = callback.models[0];
    }
}
