/*
 * Stand-in for Firebase Cloud Messaging's token store (com.google.firebase:firebase-messaging, shrunk name c):
 * the tokens kept in shared preferences a, one entry per subtype and sender id (key a(subtype, senderId)).
 * a_2 is one stored token: the token (a), the app version it was got for, and when.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class c {

    public static final String PREFERENCES_NAME = "com.google.firebase.messaging.tokens";

    public final SharedPreferences a;

    public c(Context context) {
        this.a = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Preference key of the token for a subtype and a sender id. */
    public String a(String subtype, String senderId) {
        return "token|" + subtype + "|" + senderId;
    }

    public static final class a_2 {
        public final String a;
        public final String appVersion;
        public final long timestamp;

        public a_2(String token, String appVersion, long timestamp) {
            this.a = token;
            this.appVersion = appVersion;
            this.timestamp = timestamp;
        }

        /** The stored form of a token (JSON with token, appVersion, timestamp), or null when it can't be made. */
        @Nullable
        public static String a(String token, String appVersion, long timestamp) {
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
