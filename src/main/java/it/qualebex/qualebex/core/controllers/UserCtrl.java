package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashMap;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's own profile: load it, save changes (with or without a new image) and
 * change the password.
 */
public class UserCtrl extends UICtrl {

    public UserCtrl(VolleyUi view) {
        super(view);
    }

    @Nullable
    public UserModel getUser() {
        return getSession().getUser();
    }

    /**
     * The profile as the server gives it (a JSONObject, with "read_only_fields").
     */
    public void getUserData(final ParsedResponse<JSONObject> response) {
        ((APICtrl) rest).getUserData(getToken(), new ProfileListener(response) {
            @Override
            public void onSuccess(JSONObject data) {
                JSONObject profile = data.optJSONObject("response");
                if (data.optBoolean("success") && profile != null) {
                    response.onSuccess(profile);
                } else {
                    response.onError(describe(data));
                }
            }
        });
    }

    /**
     * The profile read again after a change, as a UserModel that keeps the session's token and
     * sign-in type.
     */
    public void getUpdatedUserData(final ParsedResponse<UserModel> response) {
        final UserModel current = getUser();
        ((APICtrl) rest).getUserData(getToken(), new ProfileListener(response) {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                JSONObject profile = data.optJSONObject("response");
                if (data.optBoolean("success") && profile != null) {
                    if (current != null) {
                        profile.put("token", current.getToken());
                        profile.put("type", current.getType());
                    }
                    response.onSuccess(UserModel.fromJson(profile.toString()));
                } else {
                    response.onError(describe(data));
                }
            }
        });
    }

    /**
     * Saves the given profile fields; the success result is the server's message.
     */
    public void updateUserData(HashMap<String, String> data, final ParsedResponse<String> response) {
        ((APICtrl) rest).updateUserData(getToken(), data, new ProfileListener(response) {
            @Override
            public void onSuccess(JSONObject answer) {
                if (answer.optBoolean("success")) {
                    response.onSuccess(answer.optString("description"));
                } else {
                    response.onError(describe(answer));
                }
            }
        });
    }

    /**
     * Saves the given profile fields together with the image whose path is under "image".
     */
    public void updateUserData(HashMap<String, String> data, LifecycleOwner lifecycleOwner, RequestObserverDelegate delegate) {
        ((APICtrl) rest).updateUserDataAndUpload(getContext(), lifecycleOwner, getToken(), data, delegate);
    }

    /**
     * Changes the password ("password_old", "password", "password2"); the success result is the
     * server's message.
     */
    public void changePassword(HashMap<String, String> data, final ParsedResponse<String> response) {
        ((APICtrl) rest).changePassword(getToken(), data, new ProfileListener(response) {
            @Override
            public void onSuccess(JSONObject answer) {
                if (answer.optBoolean("success")) {
                    response.onSuccess(answer.optString("description"));
                } else {
                    response.onError(describe(answer));
                }
            }
        });
    }

    private String describe(JSONObject answer) {
        return answer.optString("description", getContext().getString(R.string.server_error));
    }

    /**
     * Failures become the error text of the ParsedResponse: the server's description, or the
     * generic server error.
     */
    private abstract class ProfileListener extends CoreResponseListener<JSONObject> {

        private final ParsedResponse<?> response;

        ProfileListener(ParsedResponse<?> response) {
            this.response = response;
        }

        @Override
        public void onError(VolleyError error) {
            response.onError(error.getMessage() != null ? error.getMessage() : getContext().getString(R.string.server_error));
        }
    }
}
