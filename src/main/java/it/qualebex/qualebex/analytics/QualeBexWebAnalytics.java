/*
 * Logs web screen views as web_screen events, and numeric category and action pairs with a name as
 * web_event events, each through the Firebase Analytics instance of the given context.
 */
package it.qualebex.qualebex.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Screen views and numbered events (category, action, name) of the web analytics, sent through
 * the analytics service.
 */
public class QualeBexWebAnalytics {

    private final FirebaseAnalytics firebase;

    public QualeBexWebAnalytics(Context context) {
        firebase = FirebaseAnalytics.getInstance(context);
    }

    public void trackScreen(String screen) {
        Bundle params = new Bundle();
        params.putString("screen_name", screen);
        firebase.logEvent("web_screen", params);
    }

    /**
     * Category and action go out as integer parameters.
     */
    public void trackEvent(int category, int action, String name) {
        Bundle params = new Bundle();
        params.putInt("category", category);
        params.putInt("action", action);
        params.putString("name", name);
        firebase.logEvent("web_event", params);
    }
}
