/*
 * Captures a device volume level and mute flag with their event time, and on dispatch forwards
 * them in that order to AnalyticsListener.onDeviceVolumeChanged.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class DeviceVolumeChangedEvent implements ListenerSet.Event {
    /**
     * Values are stored as given; volume gets no range check.
     */
    public DeviceVolumeChangedEvent(AnalyticsListener.EventTime eventTime, int volume, boolean muted) {
        this.eventTime = eventTime;
        this.volume = volume;
        this.muted = muted;
    }

    @Override
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onDeviceVolumeChanged(eventTime, volume, muted);
    }

    public final AnalyticsListener.EventTime eventTime;
    public final boolean muted;
    public final int volume;
}
