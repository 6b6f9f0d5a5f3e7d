/*
 * Captures the play-when-ready flag and playback state with their event time, and forwards them in
 * that order to AnalyticsListener.onPlayerStateChanged when a ListenerSet dispatches it.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PlayerStateChangedEvent implements ListenerSet.Event {
    public PlayerStateChangedEvent(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
        this.eventTime = eventTime;
        this.playWhenReady = playWhenReady;
        // playbackState is passed through as an int, with no check.
        this.playbackState = playbackState;
    }

    @Override
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onPlayerStateChanged(eventTime, playWhenReady, playbackState);
    }

    public final AnalyticsListener.EventTime eventTime;
    public final boolean playWhenReady;
    public final int playbackState;
}
