/*
 * Keeps the guest identity of the device and recovers requests refused for an expired guest token.
 * getDeviceId supplies the id that fetchGuestToken sends, and the token it gets back is stored
 * where getGuestToken reads it. refreshGuestToken moves each refused request onto the main thread,
 * queues it in the static waiting list and starts at most one fetch at a time, guarded by
 * refreshing. When that fetch ends, the queued requests are rebuilt with the new token by
 * sendAgain or failed with its error text. The static fields are shared by all instances.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import network.json.AuthJsonArrayRequest;
import network.json.AuthJsonObjectRequest;

import org.json.JSONObject;

/**
 * The guest session of this device: a device id made once and kept, and the guest token the
 * server gives for it. When an answer says the guest token has expired, a new one is fetched and
 * the requests that met the expired one are sent again with it.
 */
public class GuestSessionCtrl extends UICtrl {

    /**
     * The "code" of an answer refused because the guest token is missing, unknown or expired.
     */
    public static final String GUEST_TOKEN_EXPIRED = "GUEST_TOKEN_EXPIRED";

    /**
     * Preference keys under which the device id and the last guest token are stored.
     */
    private static final String KEY_DEVICE_ID = "GUEST_DEVICE_ID";
    private static final String KEY_GUEST_TOKEN = "GUEST_TOKEN";

    /**
     * Requests waiting on the fetch in progress; filled inside refreshGuestToken's main-thread
     * post and emptied by takeWaiting when the fetch ends.
     */
    private static final List<Request<?>> waiting = new ArrayList<>();
    /**
     * Copies made by sendAgain. The keys are weak, so a copy leaves the set once nothing else
     * holds it; a copy found here that meets an expired token again is failed instead of queued.
     */
    private static final Set<Request<?>> resent = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * True while a fetch started by refreshGuestToken is in flight; requests refused meanwhile
     * only join waiting.
     */
    private static boolean refreshing;

    public GuestSessionCtrl(VolleyUi view) {
        super(view);
    }

    /**
     * Synchronized on the class so the read, the creation and the store happen as one step and
     * concurrent first calls don't each make a different id; later calls return the stored id.
     */
    public static synchronized String getDeviceId(Context context) {
        PreferencesCtrl preferences = new PreferencesCtrl(context);
        String deviceId = preferences.getSharedPreferences().getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.getEditor().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public static String getGuestToken(Context context) {
        // null until fetchGuestToken has stored a token.
        return new PreferencesCtrl(context).getSharedPreferences().getString(KEY_GUEST_TOKEN, null);
    }

    /**
     * A missing "success" counts as true, so only an explicit failure matches:
     * {"success":false,"code":"GUEST_TOKEN_EXPIRED"} gives true, {"code":"GUEST_TOKEN_EXPIRED"}
     * gives false.
     */
    public static boolean isGuestTokenExpiredAnswer(JSONObject response) {
        return !response.optBoolean("success", true) && GUEST_TOKEN_EXPIRED.equals(response.optString("code"));
    }

    /**
     * Asks the server for a guest token for this device and stores it.
     */
    public void fetchGuestToken(final ParsedResponse<String> response) {
        ((APICtrl) rest).getGuestToken(getDeviceId(getContext()), new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONObject result = data.optJSONObject("response");
                String token = result != null ? result.optString("token", "") : "";
                // The token is stored only when success is true and a non-empty token came back;
                // otherwise the error text is the description, else the code, else an empty
                // string.
                if (data.optBoolean("success") && !token.isEmpty()) {
                    new PreferencesCtrl(getContext()).getEditor().putString(KEY_GUEST_TOKEN, token).apply();
                    response.onSuccess(token);
                } else {
                    response.onError(data.optString("description", data.optString("code")));
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Volley errors without a message are reported by their toString.
                response.onError(error.getMessage() != null ? error.getMessage() : error.toString());
            }
        });
    }

    /**
     * Called from a network thread for a request whose answer reported an expired guest token.
     * A request already sent again once is failed instead.
     */
    public void refreshGuestToken(final Request<?> request) {
        // The post runs the bookkeeping on the main thread, so waiting, resent and refreshing are
        // changed from one thread although the caller is a network thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // This copy was already sent with a fresh token and is still refused; failing it ends
            // the loop instead of fetching once more.
            if (resent.contains(request)) {
                fail(request, GUEST_TOKEN_EXPIRED);
                return;
            }
            // Queued before the refreshing check, so a request arriving while a fetch runs is
            // covered by that fetch's result.
            waiting.add(request);
            if (refreshing) return;
            refreshing = true;
            fetchGuestToken(new ParsedResponse<String>() {
                @Override
                public void onSuccess(String token) {
                    // refreshing is cleared before the waiting requests are handled, so a request
                    // refused after this point starts a new fetch rather than waiting on a
                    // finished one.
                    refreshing = false;
                    for (Request<?> waitingRequest : takeWaiting()) sendAgain(waitingRequest, token);
                }

                @Override
                public void onError(String description) {
                    refreshing = false;
                    // Each waiting request gets the fetch's error text through its own listener.
                    for (Request<?> waitingRequest : takeWaiting()) fail(waitingRequest, description);
                }
            });
        });
    }

    private static List<Request<?>> takeWaiting() {
        // Snapshot and clear, so the callback loops handle only this round's requests and waiting
        // is empty for the next round.
        List<Request<?>> requests = new ArrayList<>(waiting);
        waiting.clear();
        return requests;
    }

    private void sendAgain(Request<?> request, String token) {
        Request<?> copy;
        // The request is rebuilt rather than re-added: the copy keeps method, URL, headers, body,
        // listener and tokenRefresher, with the Authorization header set to the new token. Only
        // these two request types can be rebuilt; for any other the method returns without sending
        // or failing it.
        if (request instanceof AuthJsonObjectRequest) {
            AuthJsonObjectRequest original = (AuthJsonObjectRequest) request;
            copy = new AuthJsonObjectRequest(original.getMethod(), original.getUrl(), withToken(original.headers, token), bodyOf(original.body, original.getBody()), original.listener, original.tokenRefresher);
        } else if (request instanceof AuthJsonArrayRequest) {
            AuthJsonArrayRequest original = (AuthJsonArrayRequest) request;
            copy = new AuthJsonArrayRequest(original.getMethod(), original.getUrl(), withToken(original.headers, token), bodyOf(original.body, original.getBody()), original.listener, original.tokenRefresher);
        } else {
            return;
        }
        // The copied tag lets a cancel by the original's tag reach the copy too; caching is off
        // and the retry policy is the original's.
        copy.setTag(request.getTag());
        copy.setShouldCache(false);
        copy.setRetryPolicy(request.getRetryPolicy());
        // Marked before it is queued, so a second expiry answer for the copy finds it in resent.
        resent.add(copy);
        CoreController.getRequestQueue(getContext()).add(copy);
    }

    private static Map<String, String> withToken(Map<String, String> headers, String token) {
        // Works on a copy so the original's header map stays unchanged; any existing Authorization
        // entry is overwritten, e.g. token "abc" gives "Bearer abc".
        Map<String, String> copy = new HashMap<>(headers);
        copy.put("Authorization", "Bearer " + token);
        return copy;
    }

    private static String bodyOf(String body, byte[] bytes) {
        // The string body the request was built with wins; otherwise the bytes from getBody are
        // decoded as UTF-8, and null means no body.
        if (body != null) return body;
        return bytes != null ? new String(bytes, StandardCharsets.UTF_8) : null;
    }

    private static void fail(Request<?> request, String description) {
        // The error goes straight to the request's listener with the description as its message;
        // nothing is sent.
        AuthFailureError error = new AuthFailureError(description);
        if (request instanceof AuthJsonObjectRequest) {
            ((AuthJsonObjectRequest) request).listener.onError(error);
        } else if (request instanceof AuthJsonArrayRequest) {
            ((AuthJsonArrayRequest) request).listener.onError(error);
        }
    }
}
