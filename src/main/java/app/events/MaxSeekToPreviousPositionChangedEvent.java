/*
 * Captures an event time and a maximum seek-to-previous position in milliseconds, and forwards
 * both unchanged to AnalyticsListener.onMaxSeekToPreviousPositionChanged when a ListenerSet
 * dispatches it.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class MaxSeekToPreviousPositionChangedEvent implements ListenerSet.Event {
    /**
     * The position is stored as given, with no range check.
     */
    public MaxSeekToPreviousPositionChangedEvent(AnalyticsListener.EventTime eventTime, long maxSeekToPreviousPositionMs) {
        this.eventTime = eventTime;
        this.maxSeekToPreviousPositionMs = maxSeekToPreviousPositionMs;
    }

    @Override
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onMaxSeekToPreviousPositionChanged(eventTime, maxSeekToPreviousPositionMs);
    }

    public final AnalyticsListener.EventTime eventTime;
    public final long maxSeekToPreviousPositionMs;
}
