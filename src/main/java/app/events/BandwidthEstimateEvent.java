/*
 * Carries one bandwidth sample, made of load time in milliseconds, bytes loaded and a bitrate
 * estimate, with its event time, and on dispatch hands all four values unchanged to
 * AnalyticsListener.onBandwidthEstimate.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class BandwidthEstimateEvent implements ListenerSet.Event {
    /**
     * totalLoadTimeMs is an int while the byte and bitrate values are longs; argument order
     * matches the callback's.
     */
    public BandwidthEstimateEvent(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        this.eventTime = eventTime;
        this.totalLoadTimeMs = totalLoadTimeMs;
        this.totalBytesLoaded = totalBytesLoaded;
        this.bitrateEstimate = bitrateEstimate;
    }

    @Override
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onBandwidthEstimate(eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate);
    }

    public final long bitrateEstimate;
    public final AnalyticsListener.EventTime eventTime;
    public final int totalLoadTimeMs;
    public final long totalBytesLoaded;
}
