/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging):
 * the messaging object of the default app, with its context, its app metadata and its
 * token store (getStore(Context)). There is no messaging server here: getToken() gives a random token made
 * on first use and kept for the life of the process, and tells the app's messaging service about a
 * new one (invokeOnTokenRefresh) as the library does; deleteToken() drops it, so the next getToken() makes a new one.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private static Store store;

    public final Context context;
    public final Metadata metadata;
    private String token;

    FirebaseMessaging(Context context) {
        this.context = context;
        this.metadata = new Metadata(context);
    }

    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
        return instance;
    }

    /** The token store kept in the context's shared preferences. */
    public static synchronized Store getStore(Context context) {
        if (store == null) store = new Store(context);
        return store;
    }

    /** The subtype the default app's tokens are stored under. */
    public String getSubtype() {
        return "";
    }

    /** A new token: the app's messaging service hears it through the NEW_TOKEN intent. */
    public void invokeOnTokenRefresh(String newToken) {
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
        intent.putExtra("token", newToken);
        FcmBroadcastProcessor.bindToMessagingService(context, intent);
    }

    @NonNull
    public Task<String> getToken() {
        String current;
        boolean made = false;
        synchronized (this) {
            if (token == null) {
                token = "fcm-" + UUID.randomUUID().toString().replace("-", "");
                made = true;
            }
            current = token;
        }
        if (made) invokeOnTokenRefresh(current);
        return Tasks.forResult(current);
    }

    @NonNull
    public synchronized Task<Void> deleteToken() {
        token = null;
        return Tasks.forResult(null);
    }
}
