/*
 * Passes measurement SDK events on to the connector. Events with a null origin or the origin
 * "crash" are dropped, and only names for which zzc.zzk returns true go further. Each remaining
 * event is rebuilt into a fresh Bundle holding the name, the timestamp and the original params,
 * then sent through onMessageTriggered on connector.a with message code 3.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.internal.zzc;
import com.google.firebase.analytics.connector.internal.zzg;

public final class EventForwarder implements AppMeasurementSdk.OnEventListener {

    public final zzg connector;

    public EventForwarder(zzg connector) {
        this.connector = connector;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestampInMillis) {
        if (!(origin == null || origin.equals("crash"))) {
            if (zzc.zzk(name)) {
                Bundle eventBundle = new Bundle();
                eventBundle.putString("name", name);
                eventBundle.putLong("timestampInMillis", timestampInMillis);
                eventBundle.putBundle("params", params);
                this.connector.a.onMessageTriggered(3, eventBundle);
            }
        }
    }

}
