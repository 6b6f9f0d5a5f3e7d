/*
 * Captures an event time and a position in microseconds and, when a ListenerSet dispatches it,
 * passes both unchanged to the AnalyticsListener's onAudioPositionAdvancing callback.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AudioPositionAdvancingEvent implements ListenerSet.Event {
    public AudioPositionAdvancingEvent(AnalyticsListener.EventTime eventTime, long positionUs) {
        this.eventTime = eventTime;
        this.positionUs = positionUs;
    }

    @Override
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onAudioPositionAdvancing(eventTime, positionUs);
    }

    public final AnalyticsListener.EventTime eventTime;
    public final long positionUs;
}
