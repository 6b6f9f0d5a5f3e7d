/*
 * Wraps a single event time and picks, by type, which of two AnalyticsListener callbacks that take
 * only an event time receives it.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class DrmSessionReleasedOrSeekProcessedEvent implements ListenerSet.Event {
    public DrmSessionReleasedOrSeekProcessedEvent(AnalyticsListener.EventTime eventTime, int type) {
        this.type = type;
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(Object listener) {
        // Type 0 calls onDrmSessionReleased; every other value, negatives included, calls
        // onSeekProcessed.
        switch (this.type) {
            case 0:
                ((AnalyticsListener) listener).onDrmSessionReleased(eventTime);
                return;
            default:
                ((AnalyticsListener) listener).onSeekProcessed(eventTime);
                return;
        }
    }

    public final AnalyticsListener.EventTime eventTime;
    public final int type;
}
