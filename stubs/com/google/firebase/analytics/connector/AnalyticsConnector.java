/*
 * Stand-in for Firebase's analytics connector (com.google.firebase:firebase-measurement-connector,
 * com.google.firebase.analytics.connector.AnalyticsConnector): only the listener through which a component
 * (Crashlytics registers for origin "clx") is told of analytics events.
 */
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {

    interface AnalyticsConnectorListener {
        void onMessageTriggered(int id, Bundle extras);
    }
}
