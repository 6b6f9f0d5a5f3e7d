/*
 * Stand-in for the analytics SDK's measurement entry point (com.google.android.gms:play-services-measurement-api,
 * com.google.android.gms.measurement.api.AppMeasurementSdk): keeps the registered event listeners and hands
 * each logged event, with its origin and the time it was logged, to all of them. Nothing is sent.
 */
package com.google.android.gms.measurement.api;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppMeasurementSdk {

    public interface OnEventListener {
        void onEvent(String origin, String name, Bundle params, long timestampInMillis);
    }

    private static AppMeasurementSdk instance;

    private final List<OnEventListener> listeners = new CopyOnWriteArrayList<>();

    private AppMeasurementSdk() {
    }

    public static synchronized AppMeasurementSdk getInstance(Context context) {
        if (instance == null) instance = new AppMeasurementSdk();
        return instance;
    }

    public void registerOnMeasurementEventListener(OnEventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void logEventInternal(String origin, String name, Bundle params) {
        long timestampInMillis = System.currentTimeMillis();
        for (OnEventListener listener : listeners) {
            listener.onEvent(origin, name, params == null ? new Bundle() : params, timestampInMillis);
        }
    }
}
