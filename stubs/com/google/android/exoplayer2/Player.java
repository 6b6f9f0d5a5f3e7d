/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.Player): the player interface the app drives
 * (media item, prepare, play/pause, seek, volume, repeat mode, track selection, release) and the listener it adds.
 */
package com.google.android.exoplayer2;

import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import java.util.Arrays;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int REPEAT_MODE_ALL = 2;

    int PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST = 1;

    int DISCONTINUITY_REASON_SEEK = 1;

    /** Told of the player's changes, in the order they happen. Every method does nothing unless overridden. */
    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {
        }

        default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }

        default void onIsLoadingChanged(boolean isLoading) {
        }

        default void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onVolumeChanged(float volume) {
        }

        default void onRenderedFirstFrame() {
        }

        default void onTracksChanged(Tracks tracks) {
        }

        default void onPlayerError(PlaybackException error) {
        }
    }

    /** Where playback stands: the item index, the item and the position in it. */
    final class PositionInfo {
        public final int mediaItemIndex;
        @Nullable public final MediaItem mediaItem;
        public final long positionMs;

        public PositionInfo(int mediaItemIndex, @Nullable MediaItem mediaItem, long positionMs) {
            this.mediaItemIndex = mediaItemIndex;
            this.mediaItem = mediaItem;
            this.positionMs = positionMs;
        }
    }

    /** The commands a player can carry out at the moment. */
    final class Commands {
        private final int[] commands;

        public Commands(int... commands) {
            this.commands = commands.clone();
            Arrays.sort(this.commands);
        }

        public boolean contains(int command) {
            return Arrays.binarySearch(commands, command) >= 0;
        }
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void setMediaItem(MediaItem mediaItem);

    @Nullable
    MediaItem getCurrentMediaItem();

    void prepare();

    void play();

    void pause();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    boolean isPlaying();

    boolean isLoading();

    void seekTo(long positionMs);

    long getCurrentPosition();

    void setRepeatMode(int repeatMode);

    int getRepeatMode();

    void setVolume(float volume);

    float getVolume();

    void setPlaybackSpeed(float speed);

    float getPlaybackSpeed();

    TrackSelectionParameters getTrackSelectionParameters();

    void setTrackSelectionParameters(TrackSelectionParameters parameters);

    @Nullable
    PlaybackException getPlayerError();

    void setVideoSurfaceView(@Nullable SurfaceView surfaceView);

    void clearVideoSurfaceView(@Nullable SurfaceView surfaceView);

    void stop();

    void release();
}
