/*
 * Stand-in for Firebase Cloud Messaging's token store (com.google.firebase:firebase-messaging,
 * com.google.firebase.messaging.Store): the tokens kept in the shared preferences store, one entry per subtype
 * and sender id (key createTokenKey(subtype, senderId)). Token is one stored token: the token, the app version it
 * was got for, and when.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class Store {

    public static final String PREFERENCES_NAME = "com.google.firebase.messaging.tokens";

    public final SharedPreferences store;

    public Store(Context context) {
        this.store = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Preference key of the token for a subtype and a sender id. */
    public String createTokenKey(String subtype, String senderId) {
        return "token|" + subtype + "|" + senderId;
    }

    public static final class Token {
        public final String token;
        public final String appVersion;
        public final long timestamp;

        public Token(String token, String appVersion, long timestamp) {
            this.token = token;
            this.appVersion = appVersion;
            this.timestamp = timestamp;
        }

        /** The stored form of a token (JSON with token, appVersion, timestamp), or null when it can't be made. */
        @Nullable
        public static String encode(String token, String appVersion, long timestamp) {
            try {
                JSONObject json = new JSONObject();
                json.put("token", token);
                json.put("appVersion", appVersion);
                json.put("timestamp", timestamp);
                return json.toString();
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
