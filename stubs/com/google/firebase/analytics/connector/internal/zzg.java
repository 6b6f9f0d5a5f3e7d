/*
 * Stand-in for the analytics connector's per-component handle (com.google.firebase:firebase-analytics,
 * obfuscated com.google.firebase.analytics.connector.internal.zzg): holds the component's listener (field "a")
 * and registers the event forwarder with the measurement SDK, so each logged event reaches that listener.
 */
package com.google.firebase.analytics.connector.internal;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import analytics.EventForwarder;

public class zzg {

    public final AnalyticsConnector.AnalyticsConnectorListener a;

    public zzg(AppMeasurementSdk sdk, AnalyticsConnector.AnalyticsConnectorListener listener) {
        this.a = listener;
        sdk.registerOnMeasurementEventListener(new EventForwarder(this));
    }
}
