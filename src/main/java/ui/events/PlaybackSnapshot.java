package ui.events;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;

/**
 * The player's playback state at one moment, as its listener events read it: the current track selection
 * (with the tracks it gives) and the current playback error, if any.
 */
public final class PlaybackSnapshot {
    public final TrackSelectorResult trackSelectorResult;
    @Nullable
    public final PlaybackException playbackError;

    public PlaybackSnapshot(TrackSelectorResult trackSelectorResult, @Nullable PlaybackException playbackError) {
        this.trackSelectorResult = trackSelectorResult;
        this.playbackError = playbackError;
    }
}
