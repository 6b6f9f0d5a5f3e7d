/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): the analytics service
 * behind the app's trackers. It sends nothing; it records each event and user property it is
 * given, while collection is enabled, so that they can be read back.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    /** One logged event: its name and parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static FirebaseAnalytics instance;

    private boolean enabled;
    private String userId;
    public final List<Event> events = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAnalyticsCollectionEnabled() {
        return enabled;
    }

    public synchronized void logEvent(String name, Bundle params) {
        if (enabled) events.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
    }

    public synchronized void setUserProperty(String name, String value) {
        if (enabled) userProperties.put(name, value);
    }

    public void setUserId(String id) {
        if (enabled) userId = id;
    }

    public String getUserId() {
        return userId;
    }
}
