// Stand-in for play-services-location's FusedLocationProviderClient: last location and updates come
// from Android's LocationManager (its enabled providers), answered as play-services-tasks Tasks.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads Android's LocationManager instead of the fused provider. Updates come from each enabled
 * non-passive provider, and the request's priority and interval are ignored.
 */
public class FusedLocationProviderClient {

    /**
     * Clients are made anew on every call, so the listeners of each callback are kept here for
     * removeLocationUpdates.
     */
    private static final Map<LocationCallback, List<LocationListener>> ACTIVE = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static List<String> providers(LocationManager manager) {
        List<String> result = new ArrayList<>();
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                result.add(provider);
            }
        }
        return result;
    }

    private static Location lastKnown(LocationManager manager) {
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(lastKnown(manager()));
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Delivers the freshest known location first, then each fix the providers report, at most
     * once per fastest interval per provider.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationManager manager = manager();
        Looper target = looper != null ? looper : (Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        removeListeners(manager, callback);
        final List<LocationListener> listeners = new ArrayList<>();
        try {
            for (String provider : providers(manager)) {
                LocationListener listener = new CallbackListener(callback);
                // The fastest interval is used as the minimum time and 0 as the minimum distance,
                // so with the defaults each provider reports at most once per 600000 ms.
                manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, listener, target);
                listeners.add(listener);
            }
            final Location last = lastKnown(manager);
            synchronized (ACTIVE) {
                ACTIVE.put(callback, listeners);
            }
            // A cached fix is posted first, which the fused client does not promise. It is dropped
            // if the callback is removed or registered again before it runs.
            if (last != null) {
                new Handler(target).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean active;
                        synchronized (ACTIVE) {
                            active = ACTIVE.get(callback) == listeners;
                        }
                        if (active) {
                            callback.onLocationResult(LocationResult.create(Collections.singletonList(last)));
                        }
                    }
                });
            }
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            for (LocationListener listener : listeners) {
                manager.removeUpdates(listener);
            }
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        removeListeners(manager(), callback);
        return Tasks.forResult(null);
    }

    private static void removeListeners(LocationManager manager, LocationCallback callback) {
        List<LocationListener> listeners;
        synchronized (ACTIVE) {
            listeners = ACTIVE.remove(callback);
        }
        if (listeners != null) {
            for (LocationListener listener : listeners) {
                manager.removeUpdates(listener);
            }
        }
    }

    private static final class CallbackListener implements LocationListener {

        private final LocationCallback callback;

        CallbackListener(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
