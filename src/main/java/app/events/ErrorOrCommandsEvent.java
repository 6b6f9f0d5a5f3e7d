/*
 * Holds two untyped values and an int selector for two roles. As a TrackInfo.Factory, with first
 * as the selector parameters and second as a language string, it builds one TextTrackInfo per
 * track, in index order, each with that track's support level from formatSupport. As a
 * ListenerSet.Event it delivers a player error change (type 0) or an available-commands change
 * (any other type) to an AnalyticsListener.
 */
package app.events;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class ErrorOrCommandsEvent implements ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory {
    public ErrorOrCommandsEvent(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupport) {
        DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) this.first;
        // The same language string goes to every track; formatSupport needs at least
        // trackGroup.length entries.
        String audioLanguage = (String) this.second;
        ImmutableList.Builder builder = ImmutableList.builder();
        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
            builder.add(new DefaultTrackSelector.TextTrackInfo(rendererIndex, trackGroup, trackIndex, parameters, formatSupport[trackIndex], audioLanguage));
        }
        return builder.build();
    }

    @Override
    public final void invoke(Object listener) {
        // The casts of first and second follow type, so a mismatched construction fails with a
        // ClassCastException only when the event is dispatched.
        switch (this.type) {
            case 0:
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
                PlaybackException playbackException = (PlaybackException) this.second;
                ((AnalyticsListener) listener).onPlayerErrorChanged(eventTime, playbackException);
                return;
            default:
                AnalyticsListener.EventTime commandsEventTime = (AnalyticsListener.EventTime) this.first;
                Player.Commands commands = (Player.Commands) this.second;
                ((AnalyticsListener) listener).onAvailableCommandsChanged(commandsEventTime, commands);
                return;
        }
    }

    public final Object first;
    public final Object second;
    public final int type;
}
