/*
 * Keeps two switches and the last accepted push token in the app preferences, and talks to the
 * notification settings and push token endpoints. saveSettings posts a single switch; the settings
 * object the server returns goes to store, which writes both switches, so the stored values follow
 * the server. Reading a switch never makes a request; fetchNotificationPreferences refreshes them.
 * The newsletter state is read and written on the same settings endpoint but is not stored.
 * Turning notifications on also asks PushNotificationsSendingTokenService to enable itself if
 * needed.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.SharedPreferences;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.service.PushNotificationsSendingTokenService;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push notifications of this device: whether they are on (for the whole app, and for the
 * network's "today" news), the newsletter subscription, and the push token the server sends to.
 * The switches are kept in the preferences as last told by the server, so the screens read them
 * at once.
 */
public class PushNotificationCtrl extends UICtrl {

    /**
     * Both switches read as true until the server's settings have been stored once.
     */
    public static final String KEY_ENABLED = "PUSH_NOTIFICATIONS_ENABLED";
    public static final String KEY_GLOBAL = "PUSH_NOTIFICATIONS_GLOBAL";
    /**
     * Written only by sendToken, after the server accepts a token.
     */
    public static final String KEY_SENT_TOKEN = "PUSH_NOTIFICATIONS_SENT_TOKEN";

    public PushNotificationCtrl(VolleyUi view) {
        super(view);
    }

    private static String url(String path) {
        return APICtrl.getBaseUrlFromDomain(APICtrl.APP_DOMAIN) + path;
    }

    /**
     * A new PreferencesCtrl is built on each call from the current context.
     */
    private SharedPreferences preferences() {
        return new PreferencesCtrl(getContext()).getSharedPreferences();
    }

    /**
     * Push notifications are on for this app.
     */
    public boolean isEnabled() {
        return preferences().getBoolean(KEY_ENABLED, true);
    }

    /**
     * The "today" notifications (the network's news) are on.
     */
    public boolean isGlobalEnabled() {
        return preferences().getBoolean(KEY_GLOBAL, true);
    }

    /**
     * The push token last accepted by the server, or null.
     */
    public String getSentToken() {
        return preferences().getString(KEY_SENT_TOKEN, null);
    }

    public void enableNotifications(final ParsedResponse<Void> response) {
        saveSettings("enabled", true, new ParsedResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject settings) {
                store(settings);
                // Only the switch-on path calls the token service, and only after the new settings
                // have been stored.
                PushNotificationsSendingTokenService.enableIfNeeded(getContext());
                response.onSuccess(null);
            }

            @Override
            public void onError(String description) {
                response.onError(description);
            }
        });
    }

    public void disableNotifications(final ParsedResponse<Void> response) {
        saveSettings("enabled", false, new ParsedResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject settings) {
                store(settings);
                response.onSuccess(null);
            }

            @Override
            public void onError(String description) {
                response.onError(description);
            }
        });
    }

    /**
     * Turns the "today" notifications on or off.
     */
    public void enableGlobalNotifications(boolean enabled, final ParsedResponse<Void> response) {
        // Posts {"global": enabled}; the whole settings object from the answer then rewrites both
        // stored switches.
        saveSettings("global", enabled, new ParsedResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject settings) {
                store(settings);
                response.onSuccess(null);
            }

            @Override
            public void onError(String description) {
                response.onError(description);
            }
        });
    }

    /**
     * Reads the switches from the server and keeps them.
     */
    public void fetchNotificationPreferences(final ParsedResponse<Void> response) {
        // Same endpoint as getNewsLetter; here only the two switches are kept.
        getObject(url("notification/settings"), new AnswerListener(response) {
            @Override
            public void onSuccess(JSONObject answer) {
                JSONObject settings = answer.optJSONObject("response");
                if (answer.optBoolean("success") && settings != null) {
                    store(settings);
                    response.onSuccess(null);
                } else {
                    response.onError(describe(answer));
                }
            }
        });
    }

    /**
     * Whether the user gets the newsletter.
     */
    public void getNewsLetter(final ParsedResponse<Boolean> response) {
        getObject(url("notification/settings"), new AnswerListener(response) {
            @Override
            public void onSuccess(JSONObject answer) {
                JSONObject settings = answer.optJSONObject("response");
                if (answer.optBoolean("success") && settings != null) {
                    // A missing newsletter field reads as false; nothing is stored.
                    response.onSuccess(settings.optBoolean("newsletter", false));
                } else {
                    response.onError(describe(answer));
                }
            }
        });
    }

    /**
     * Subscribes (1) or unsubscribes (0); the success result is the server's message.
     */
    public void setNewsLetter(int subscribe, final ParsedResponse<String> response) {
        JSONObject body = new JSONObject();
        try {
            // Sent as a number, 1 or 0, not as a boolean; the value is passed on as given.
            body.put("newsletter", subscribe);
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, so it doesn't
            // here; the exception is rethrown unchecked all the same.
            throw new IllegalArgumentException(e);
        }
        postObject(url("notification/settings"), body, new AnswerListener(response) {
            @Override
            public void onSuccess(JSONObject answer) {
                if (answer.optBoolean("success")) {
                    // On success the result is the server's description, or an empty string when
                    // it has none.
                    response.onSuccess(answer.optString("description"));
                } else {
                    response.onError(describe(answer));
                }
            }
        });
    }

    /**
     * Gives the server this device's push token; once accepted it is kept as the sent one.
     */
    public void sendToken(final String token, final ParsedResponse<Void> response) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
            // The id is the one GuestSessionCtrl makes and keeps, so the server gets the same
            // device id for push as for the guest session.
            body.put("device_id", GuestSessionCtrl.getDeviceId(getContext()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        postObject(url("notification/push_token"), body, new AnswerListener(response) {
            @Override
            public void onSuccess(JSONObject answer) {
                if (answer.optBoolean("success")) {
                    // Stored only after success, so a failed send leaves the previously sent token
                    // in place.
                    new PreferencesCtrl(getContext()).getEditor().putString(KEY_SENT_TOKEN, token).apply();
                    response.onSuccess(null);
                } else {
                    response.onError(describe(answer));
                }
            }
        });
    }

    /**
     * Posts one key with its boolean value and passes on the settings object from the answer; a
     * refused answer or a missing settings object is an error.
     */
    private void saveSettings(String key, boolean value, final ParsedResponse<JSONObject> response) {
        JSONObject body = new JSONObject();
        try {
            body.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        postObject(url("notification/settings"), body, new AnswerListener(response) {
            @Override
            public void onSuccess(JSONObject answer) {
                JSONObject settings = answer.optJSONObject("response");
                if (answer.optBoolean("success") && settings != null) {
                    response.onSuccess(settings);
                } else {
                    response.onError(describe(answer));
                }
            }
        });
    }

    private void store(JSONObject settings) {
        // A switch missing from settings keeps its stored value, read before the edit; e.g.
        // settings {"enabled":false} sets enabled to false and leaves global as it was.
        new PreferencesCtrl(getContext()).getEditor()
                .putBoolean(KEY_ENABLED, settings.optBoolean("enabled", isEnabled()))
                .putBoolean(KEY_GLOBAL, settings.optBoolean("global", isGlobalEnabled()))
                .apply();
    }

    private String describe(JSONObject answer) {
        // The server's description, or the localized server_error text when the answer has none.
        return answer.optString("description", getContext().getString(R.string.server_error));
    }

    /**
     * A failed request reaches the ParsedResponse as its error text.
     */
    private abstract class AnswerListener extends CoreResponseListener<JSONObject> {

        private final ParsedResponse<?> response;

        AnswerListener(ParsedResponse<?> response) {
            this.response = response;
        }

        @Override
        public void onError(VolleyError error) {
            // Errors without a message are shown as the generic server_error text.
            response.onError(error.getMessage() != null ? error.getMessage() : getContext().getString(R.string.server_error));
        }
    }
}
