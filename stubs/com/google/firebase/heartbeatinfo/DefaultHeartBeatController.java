/*
 * Stand-in for Firebase's heartbeat controller (com.google.firebase:firebase-common,
 * com.google.firebase.heartbeatinfo.DefaultHeartBeatController, the FirebaseApp field "h"): records, in
 * the app's shared preferences, each UTC day on which the app was in use. Nothing is sent.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class DefaultHeartBeatController {

    public static final String HEARTBEATS_KEY = "heartbeats";

    private final SharedPreferences preferences;

    public DefaultHeartBeatController(Context applicationContext, String persistenceKey) {
        this.preferences = applicationContext.getSharedPreferences(
                "FirebaseHeartBeat" + persistenceKey, Context.MODE_PRIVATE);
    }

    public synchronized void registerHeartBeat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String today = format.format(new Date());
        Set<String> days = new HashSet<>(preferences.getStringSet(HEARTBEATS_KEY, new HashSet<>()));
        if (days.add(today)) {
            preferences.edit().putStringSet(HEARTBEATS_KEY, days).apply();
        }
    }
}
