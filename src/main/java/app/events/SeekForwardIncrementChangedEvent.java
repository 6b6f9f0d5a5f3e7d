/*
 * Captures an event time and a seek-forward increment in milliseconds, and forwards both unchanged
 * to AnalyticsListener.onSeekForwardIncrementChanged when a ListenerSet dispatches it.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class SeekForwardIncrementChangedEvent implements ListenerSet.Event {
    public SeekForwardIncrementChangedEvent(AnalyticsListener.EventTime eventTime, long seekForwardIncrementMs) {
        this.eventTime = eventTime;
        // The increment is stored as given, with no range check.
        this.seekForwardIncrementMs = seekForwardIncrementMs;
    }

    @Override
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onSeekForwardIncrementChanged(eventTime, seekForwardIncrementMs);
    }

    public final AnalyticsListener.EventTime eventTime;
    public final long seekForwardIncrementMs;
}
