/*
 * Captures an event time and a seek-back increment in milliseconds, and forwards both unchanged to
 * AnalyticsListener.onSeekBackIncrementChanged when a ListenerSet dispatches it.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class SeekBackIncrementChangedEvent implements ListenerSet.Event {
    public SeekBackIncrementChangedEvent(AnalyticsListener.EventTime eventTime, long seekBackIncrementMs) {
        this.eventTime = eventTime;
        // The increment is stored as given, with no range check.
        this.seekBackIncrementMs = seekBackIncrementMs;
    }

    @Override
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onSeekBackIncrementChanged(eventTime, seekBackIncrementMs);
    }

    public final AnalyticsListener.EventTime eventTime;
    public final long seekBackIncrementMs;
}
