/*
 * Captures a position discontinuity, its reason together with the old and new positions, and on
 * dispatch reports it to an AnalyticsListener through both discontinuity callbacks.
 */
package app.events;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PositionDiscontinuityEvent implements ListenerSet.Event {
    public PositionDiscontinuityEvent(AnalyticsListener.EventTime eventTime, int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
        this.eventTime = eventTime;
        this.reason = reason;
        this.oldPosition = oldPosition;
        this.newPosition = newPosition;
    }

    @Override
    public final void invoke(Object listener) {
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        // The reason-only callback runs first, then the one that also takes both positions, so a
        // listener implementing both sees the same discontinuity twice.
        analyticsListener.onPositionDiscontinuity(eventTime, reason);
        analyticsListener.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason);
    }

    public final AnalyticsListener.EventTime eventTime;
    public final Player.PositionInfo newPosition;
    public final Player.PositionInfo oldPosition;
    public final int reason;
}
