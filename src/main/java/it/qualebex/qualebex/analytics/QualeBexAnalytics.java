/*
 * Wraps Firebase Analytics as a process-wide shared instance bound to the application context. It
 * turns app actions into named events with Bundle parameters and into user properties. The event
 * methods build a Bundle and go through the public sendEvent, and the login and sign-up ones also
 * set the user id. createInstance swaps in a fresh instance, while callers holding an earlier one
 * keep it.
 */
package it.qualebex.qualebex.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.qualebex.qualebex.dataModels.UserModel;

/**
 * The app's analytics events and user properties, sent through Firebase Analytics.
 */
public class QualeBexAnalytics {

    private static QualeBexAnalytics instance;

    private final FirebaseAnalytics firebase;

    private QualeBexAnalytics(Context context) {
        // Taking the application context keeps the shared instance from holding on to the activity
        // or other context passed in.
        firebase = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    /**
     * Creates the shared instance on the first call; later calls ignore their context argument.
     */
    public static synchronized QualeBexAnalytics getInstance(Context context) {
        if (instance == null) instance = new QualeBexAnalytics(context);
        return instance;
    }

    /** A new instance replaces the shared one, e.g. after the consent changed. */
    public static synchronized QualeBexAnalytics createInstance(Context context) {
        instance = new QualeBexAnalytics(context);
        return instance;
    }

    public void sendEvent(String name, Bundle params) {
        firebase.logEvent(name, params);
    }

    private void sendEvent(String name, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        sendEvent(name, params);
    }

    public void trackSubscribedProperties(String name, String value) {
        firebase.setUserProperty(name, value);
    }

    public void trackScreen(Activity activity, String screen) {
        Bundle params = new Bundle();
        params.putString("screen_name", screen);
        params.putString("screen_class", activity.getClass().getSimpleName());
        sendEvent("screen_view", params);
    }

    public void trackApplicationOpened(boolean firstStart) {
        // A first start logs first_open and any other start logs app_open, both without
        // parameters.
        sendEvent(firstStart ? "first_open" : "app_open", new Bundle());
    }

    /**
     * Sets the Firebase user id to the user name when there is a user. It then logs the event with
     * a method parameter holding the user type as text, or an empty string for a null user.
     */
    private void trackUser(String event, UserModel user) {
        if (user != null) firebase.setUserId(user.getUserName());
        sendEvent(event, "method", user == null ? "" : String.valueOf(user.getType()));
    }

    public void trackUserLoggedInWithFacebook(UserModel user) {
        trackUser("login", user);
    }

    public void trackUserLoggedInWithUserPass(UserModel user) {
        trackUser("login", user);
    }

    public void trackUserRegisteredWithFacebook(Activity activity, UserModel user) {
        trackUser("sign_up", user);
    }

    public void trackUserNotificationEnabled(UserModel user, boolean enabled) {
        // The enabled state is stored as the notifications user property, "true" or "false",
        // rather than logged as an event.
        trackSubscribedProperties("notifications", String.valueOf(enabled));
    }

    public void trackHomeScrolled(UserModel user, int position) {
        Bundle params = new Bundle();
        params.putInt("position", position);
        params.putBoolean("logged", user != null);
        sendEvent("home_scrolled", params);
    }

    public void trackAdvTime(long milliseconds, String id, int index) {
        Bundle params = new Bundle();
        params.putLong("time", milliseconds);
        params.putString("id", id);
        params.putInt("index", index);
        sendEvent("adv_time", params);
    }

    public void trackPrivacyOptIn() {
        sendEvent("privacy_opt_in", new Bundle());
    }

    public void trackPreferences(boolean saved) {
        // The saved flag is sent as the string "true" or "false".
        sendEvent("editorial_preferences", "saved", String.valueOf(saved));
    }

    public void trackPreferencesSkip(int selected, boolean enough) {
        Bundle params = new Bundle();
        params.putInt("selected", selected);
        params.putBoolean("enough", enough);
        sendEvent("editorial_preferences_skip", params);
    }
}
