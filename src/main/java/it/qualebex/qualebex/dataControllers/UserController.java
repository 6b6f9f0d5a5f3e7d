/*
 * Runs the account flows against the REST layer: sign-in with email and password or with Google or
 * Facebook tokens, plain, OAuth and upload sign-up, password recovery, start and check steps,
 * account deletion and profile reads. A successful sign-in chains two requests: signIn returns a
 * token and type, then getUserData loads the profile, whose "response" object gets that token and
 * type added before it is parsed into a UserModel. Sign-up and recovery first obtain a token
 * through the asynchronous getToken(callback); sign-in, start, check and delete use getToken()
 * directly. These calls all send a fixed package string, a fixed version string, the SDK level and
 * the device id.
 */
package it.qualebex.qualebex.dataControllers;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashMap;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class UserController extends UICtrl {
    /**
     * SDK_INT as text; on API level 30 it is "30".
     */
    public final String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
    /**
     * Taken from the view at construction and used for every device id lookup.
     */
    public final Context context;
    /**
     * Compared case-insensitively against the server "code" and then passed to the caller as the
     * error string itself, so callers can test for it.
     */
    public static String USER_NOT_REGISTERED = "USER_NOT_REGISTERED";
    public static String USER_ALREADY_REGISTERED = "USER_ALREADY_REGISTERED";
    public static String USER_ALREADY_REGISTERED_BY_OAUTH = "USER_ALREADY_REGISTERED_BY_OAUTH";
    public static String INVALID_FIELDS = "INVALID_FIELDS";


    public UserController(VolleyUi view) {
        super(view);
        this.context = view.getContext();
    }


    /**
     * Adds the token and type to the profile JSON before parsing, so the UserModel carries the
     * session credentials. If put fails, the exception is only logged and parsing goes on.
     */
    public void getUserData(@NonNull String token, @NonNull String type, ParsedResponse<UserModel> response) {
        ((APICtrl) rest).getUserData(token, new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // With no "response" object (a refused request) the caller gets the server error.
                JSONObject userSessionJson = data.optJSONObject("response");
                if (userSessionJson != null) {
                    try {
                        userSessionJson.put("token", token);
                        userSessionJson.put("type", type);
                    } catch (JSONException e) {
                        Log.d(getClass().getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
                    }
                    UserModel userSession = UserModel.fromJson(userSessionJson.toString());
                    response.onSuccess(userSession);
                } else {
                    response.onError(getView().getContext().getString(R.string.server_error));
                }
            }

            @Override
            public void onError(VolleyError error) {
                response.onError(getView().getContext().getString(R.string.server_error));
            }

        });
    }

    /**
     * Same request, but the reply handling lives in UserDataListener, which gets the same token
     * and type.
     */
    public void getUserData(@NonNull String token, @NonNull String type, @NonNull CoreResponseListener<UserModel> listener) {
        ((APICtrl) rest).getUserData(token, new UserDataListener(token, type, listener));
    }


    /**
     * EndPoint used in API
     */
    public enum EndPoint {
        AUTH("authenticate"),
        RECOVER("recover");
        private final String value;

        EndPoint(String value) {
            this.value = value;
        }

        /**
         * Returns the wire value, e.g. "authenticate" for AUTH.
         */
        public static String getValue(EndPoint endPoint) {
            return endPoint.value;
        }

    }

    /**
     * The array lets the nested callbacks keep and replace the user: anonymous classes can capture
     * only effectively final locals, and the array reference stays final while its slot changes.
     */
    public void signInWithEmailAndPassword(@NonNull String username, @NonNull String password, @NonNull String pushId, ParsedResponse<UserModel> response) {
        String deviceID = GuestSessionCtrl.getDeviceId(context);
        final UserModel[] user = new UserModel[2];
        ((APICtrl) rest).signIn(getToken(), "it.qualebex.arezzonotizie", sdkVersion, "7.0.6.1", deviceID, username, password, pushId, new CoreDefaultErrorResponseListener(response) {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                // optBoolean treats a missing "success" as false, which leads to the failure
                // branch.
                if (data.optBoolean("success")) {
                    // The first reply supplies only the token and type; the profile request below
                    // uses that token, and all of its failures reach the caller as server_error.
                    user[0] = new UserModel(data.getJSONObject("response"));
                    ((APICtrl) rest).getUserData(user[0].getToken(), new CoreResponseListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject data) {
                            JSONObject userSessionJson = data.optJSONObject("response");
                            if (userSessionJson != null) {
                                try {
                                    userSessionJson.put("token", user[0].getToken());
                                    userSessionJson.put("type", user[0].getType());
                                } catch (JSONException e) {
                                    Log.d(getClass().getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
                                }
                                user[0] = UserModel.fromJson(userSessionJson.toString());
                                response.onSuccess(user[0]);
                            } else {
                                response.onError(getView().getContext().getString(R.string.server_error));
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            response.onError(getView().getContext().getString(R.string.server_error));
                        }
                    });
                } else {
                    // For an unregistered user the callback gets USER_NOT_REGISTERED, otherwise the
                    // description.
                    if (data.optString("code").equalsIgnoreCase(USER_NOT_REGISTERED)) {
                        response.onError(USER_NOT_REGISTERED);
                    } else {
                        // getString throws JSONException when "description" is missing.
                        response.onError(data.getString("description"));
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Transport errors pass on the Volley message, or server_error when there is none.
                if (error.getMessage() != null) {
                    response.onError(error.getMessage());
                } else {
                    response.onError(getView().getContext().getString(R.string.server_error));
                }
            }
        });
    }


    /**
     * pin and terms may be null, and a null terms is sent as an empty string. The token callback,
     * passed on as this, holds the controller, caller listener, userRef array and type that the
     * later response listeners read.
     */
    public void signUp(@NonNull final String type,
                       @NonNull final String value,
                       final String pin,
                       @NonNull final String name,
                       @NonNull final String surname,
                       @NonNull final String province,
                       @NonNull final String city,
                       @NonNull final String birthDate,
                       @NonNull final String gender,
                       @NonNull final String nickname,
                       final String terms,
                       final ParsedResponse<UserModel> listener) {

        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        final UserModel[] userRef = new UserModel[1];

        getToken(new SignUpTokenCallback(UserController.this, listener, userRef, type) {
            @Override
            public void onSuccess(String token) {
                ((APICtrl) rest).signUp(token, "it.qualebex.arezzonotizie", sdkVersion, "7.0.6.1", deviceId, type, value, pin, name, surname, province, city, birthDate, gender, nickname, terms == null ? "" : terms, new SignUpResponseListener(this, listener));
            }

            @Override
            public void onError(String description) {
                listener.onError(description);
            }
        });
    }

    /**
     * The whole params map goes to a multipart request whose progress and result reach the
     * delegate, tied to the lifecycle owner.
     */
    public void signUpAndUpload(final LifecycleOwner lifecycleOwner, final HashMap<String, String> params, final RequestObserverDelegate delegate) {

        final String deviceId = GuestSessionCtrl.getDeviceId(context);

        getToken(new ParsedResponse<String>() {
            @Override
            public void onSuccess(String token) {
                ((APICtrl) rest).signUpAndUpload(getView().getContext(), lifecycleOwner, token, "it.qualebex.arezzonotizie", sdkVersion, "7.0.6.1", deviceId, params, delegate);

            }

            // Token errors reach the upload delegate as an upload error.
            @Override
            public void onError(String description) {
                // A token failure reaches the delegate as an upload error with null upload info
                // and an Exception holding the description.
                delegate.onError(getView().getContext(), null, new Exception(description));
            }
        });
    }

    /**
     * Same two-step chain as email sign-in, with "oauth_facebook" in the username slot, the
     * provider token as the password and an empty push id.
     */
    public void signInWithFacebook(@NonNull final String idToken, ParsedResponse<UserModel> listener) {
        final String pushId = "";
        final String deviceID = GuestSessionCtrl.getDeviceId(context);
        final UserModel[] userRef = new UserModel[1];

        ((APICtrl) rest).signIn(getToken(), "it.qualebex.arezzonotizie", sdkVersion, "7.0.6.1", deviceID, "oauth_facebook", idToken, pushId, new CoreDefaultErrorResponseListener(listener) {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                if (data.optBoolean("success")) {
                    userRef[0] = new UserModel(data.getJSONObject("response"));
                    ((APICtrl) rest).getUserData(userRef[0].getToken(), new CoreResponseListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject data) throws JSONException {
                            JSONObject userSessionJson = data.optJSONObject("response");
                            if (userSessionJson != null) {
                                // Unlike the email path, a JSONException from put is not caught
                                // and leaves onSuccess.
                                userSessionJson.put("token", userRef[0].getToken());
                                userSessionJson.put("type", userRef[0].getType());

                                userRef[0] = UserModel.fromJson(userSessionJson.toString());
                                listener.onSuccess(userRef[0]);
                            } else {
                                listener.onError(getView().getContext().getString(R.string.server_error));
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            listener.onError(getView().getContext().getString(R.string.server_error));

                        }
                    });
                } else {
                    // A refused sign-in gives the caller the server "code", or an empty string
                    // when it is absent, not the description.
                    listener.onError(data.optString("code"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() != null) {
                    listener.onError(error.getMessage());
                } else {
                    listener.onError(getView().getContext().getString(R.string.server_error));
                }
            }
        });
    }


    /**
     * Same chain as signInWithFacebook, with "oauth_google" as the login type and the same error
     * handling.
     */
    public void signInWithGoogle(@NonNull final String idToken, final ParsedResponse<UserModel> listener) {
        final String pushId = "";
        final String deviceID = GuestSessionCtrl.getDeviceId(context);
        final UserModel[] userRef = new UserModel[1];

        ((APICtrl) rest).signIn(getToken(), "it.qualebex.arezzonotizie", sdkVersion, "7.0.6.1", deviceID, "oauth_google", idToken, pushId, new CoreDefaultErrorResponseListener(listener) {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                if (data.optBoolean("success")) {
                    userRef[0] = new UserModel(data.getJSONObject("response"));
                    ((APICtrl) rest).getUserData(userRef[0].getToken(), new CoreResponseListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject data) throws JSONException {
                            JSONObject userSessionJson = data.optJSONObject("response");
                            if (userSessionJson != null) {
                                userSessionJson.put("token", userRef[0].getToken());
                                userSessionJson.put("type", userRef[0].getType());

                                userRef[0] = UserModel.fromJson(userSessionJson.toString());
                                listener.onSuccess(userRef[0]);
                            } else {
                                listener.onError(getView().getContext().getString(R.string.server_error));
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            listener.onError(getView().getContext().getString(R.string.server_error));

                        }
                    });
                } else {
                    listener.onError(data.optString("code"));
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error.getMessage() != null) {
                    listener.onError(error.getMessage());
                } else {
                    listener.onError(getView().getContext().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Sign-up with the type "oauth_facebook", the access token as value and an empty pin; the
     * reply goes to FacebookSignUpResponseListener with its own userRef array.
     */
    public void signupWithFacebook(@NonNull final String accessToken, @NonNull final String nickname, @NonNull final String name, @NonNull final String surname, @NonNull final String province, @NonNull final String city, @NonNull final String birthDate, @NonNull final String gender, @Nullable final String terms, final ParsedResponse<UserModel> listener) {

        getToken(new SignUpTokenCallback(UserController.this, listener, new UserModel[1], "oauth_facebook") {
            @Override
            public void onSuccess(String token) {
                final String deviceId = GuestSessionCtrl.getDeviceId(context);
                final UserModel[] userRef = new UserModel[1];
                ((APICtrl) rest).signUp(token, "it.qualebex.arezzonotizie", sdkVersion, "7.0.6.1", deviceId, "oauth_facebook", accessToken, "", name, surname, province, city, birthDate, gender, nickname, terms == null ? "" : terms, new FacebookSignUpResponseListener(this, listener, userRef));
            }

            @Override
            public void onError(String description) {
                listener.onError(description);

            }
        });


    }


    /**
     * Same as signupWithFacebook with the type "oauth_google" and GoogleSignUpResponseListener.
     */
    public void signupWithGoogle(@NonNull final String idToken, @NonNull final String nickname, @NonNull final String name, @NonNull final String surname, @NonNull final String province, @NonNull final String city, @NonNull final String birthDate, @NonNull final String gender, @Nullable final String terms, final ParsedResponse<UserModel> listener) {
        getToken(new SignUpTokenCallback(UserController.this, listener, new UserModel[1], "oauth_google") {
            @Override
            public void onSuccess(String token) {
                final String deviceId = GuestSessionCtrl.getDeviceId(context);
                final UserModel[] userRef = new UserModel[1];
                ((APICtrl) rest).signUp(token, "it.qualebex.arezzonotizie", sdkVersion, "7.0.6.1", deviceId, "oauth_google", idToken, "", name, surname, province, city, birthDate, gender, nickname, terms == null ? "" : terms, new GoogleSignUpResponseListener(this, listener, userRef));
            }

            @Override
            public void onError(String description) {
                listener.onError(description);
            }
        });


    }

    /**
     * The listener gets the raw JSON reply; no success check is made here.
     */
    public void recoverPassword(@NonNull final String username, @NonNull final String email, @NonNull final String password, final String type, final CoreResponseListener<JSONObject> listener) {
        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        getToken(new ParsedResponse<String>() {
            @Override
            public void onSuccess(String token) {
                ((APICtrl) rest).recoverPassword(token, "it.qualebex.arezzonotizie", sdkVersion, "7.0.6.1", deviceId, username, email, type, password, listener);
            }

            // Token errors reach listener as an error with the description.
            @Override
            public void onError(String description) {
                // A token failure is wrapped in a VolleyError holding the description.
                listener.onError(new VolleyError(description));
            }
        });

    }

    /**
     * The enum's value and the endpoint string are sent as separate arguments; with RECOVER the
     * enum part is "recover".
     */
    public void start(@NonNull String endpoint, @NonNull final EndPoint endPoint, @NonNull String method, final CoreResponseListener<JSONObject> listener) {
        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        final String endpointRef = EndPoint.getValue(endPoint);
        ((APICtrl) rest).start(getToken(), endpointRef, "it.qualebex.arezzonotizie", sdkVersion, "7.0.6.1", deviceId, endpoint, method, listener);

    }

    /**
     * Like start, plus a fixed "check" argument and the value to check.
     */
    public void check(@NonNull String endpoint, @NonNull final EndPoint endPoint, @NonNull String method, String value, final CoreResponseListener<JSONObject> listener) {
        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        final String endpointRef = EndPoint.getValue(endPoint);
        ((APICtrl) rest).check(getToken(), endpointRef, "it.qualebex.arezzonotizie", sdkVersion, "7.0.6.1", deviceId, "check", endpoint, method, value, listener);

    }


    /**
     * On success the caller gets the current session user, not data from the reply; transport
     * errors go through the base listener's default handling, as onError is not overridden.
     */
    public void deleteUser(@NonNull String loginType, @NonNull String userName, @NonNull String password, final ParsedResponse<UserModel> listener) {
        final String deviceID = GuestSessionCtrl.getDeviceId(context);
        ((APICtrl) rest).deleteUser(getToken(), "it.qualebex.arezzonotizie", sdkVersion, "7.0.6.1", deviceID, loginType, userName, password, new CoreDefaultErrorResponseListener(listener) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data.optBoolean("success")) {
                    listener.onSuccess(getSession().getUser());
                } else {
                    // A refused delete reports the server "description", or error_loading when
                    // that key is absent.
                    listener.onError(data.optString("description", getView().getContext().getString(R.string.error_loading)));
                }

            }
        });


    }

    /**
     * Maps a sign-up type to its wire string, e.g. EMAIL gives "e_mail"; a constant not listed
     * returns an empty string, and a null type throws NullPointerException in the switch.
     */
    public String getSignUpType(SignActivity.SignUpType type) {
        switch (type) {
            case GOOGLE:
                return "oauth_google";
            case EMAIL:
                return "e_mail";
            case MSISDN:
                return "msisdn";
            case FACEBOOK:
                return "oauth_facebook";

        }
        return "";
    }
}
