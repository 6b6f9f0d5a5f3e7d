/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.ExoPlayerImpl): the player behind ExoPlayer.Builder.
 * No media renderer runs here, so it decodes nothing; it keeps the real player state (media item, playback state,
 * play-when-ready, position, volume, repeat mode, speed, track selection parameters) and reports each change to
 * the Player.Listener and AnalyticsListener objects added, in the player's order:
 * prepare() goes BUFFERING (ENDED with no media), then READY on the player's looper, and once READY with a video
 * surface attached the first frame counts as rendered. The position advances with the clock while playing.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.util.ListenerSet;

import app.events.DrmSessionReleasedOrSeekProcessedEvent;
import app.events.PlayerStateChangedEvent;
import app.events.PositionDiscontinuityEvent;

final class ExoPlayerImpl implements ExoPlayer {

    private final Handler handler;
    private final ListenerSet<Player.Listener> listeners = new ListenerSet<>();
    private final ListenerSet<AnalyticsListener> analyticsListeners = new ListenerSet<>();
    private final Runnable becomeReady = this::becomeReady;

    @Nullable private MediaItem mediaItem;
    @Nullable private MediaSource mediaSource;
    @Nullable private SurfaceView videoSurfaceView;
    @Nullable private PlaybackException playerError;
    private TrackSelectionParameters trackSelectionParameters = TrackSelectionParameters.DEFAULT_WITHOUT_CONTEXT;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean loading;
    private boolean firstFrameRendered;
    private boolean released;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private float playbackSpeed = 1f;
    private long positionMs;
    private long positionRealtimeMs;

    /**
     * The context is ignored here, so no renderers, track selector or load control are built,
     * unlike the ExoPlayer class, which builds them from it.
     */
    ExoPlayerImpl(Context context, Looper looper) {
        this.handler = new Handler(looper);
    }

    @Override
    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Player.Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    @Override
    public void removeAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.remove(listener);
    }

    @Override
    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        setMediaItem(mediaSource.getMediaItem());
    }

    /** Replaces what is played and starts from 0; a prepared player buffers the new item. */
    @Override
    public void setMediaItem(MediaItem mediaItem) {
        if (released) {
            return;
        }
        // Only the item and position are replaced: unlike ExoPlayer, which reports
        // onTimelineChanged and onMediaItemTransition for a new item, this stub sends no such
        // events.
        if (mediaSource != null && mediaSource.getMediaItem() != mediaItem) {
            mediaSource = null;
        }
        this.mediaItem = mediaItem;
        positionMs = 0;
        positionRealtimeMs = SystemClock.elapsedRealtime();
        firstFrameRendered = false;
        if (playbackState != STATE_IDLE) {
            startBuffering();
        }
    }

    @Nullable
    @Override
    public MediaItem getCurrentMediaItem() {
        return mediaItem;
    }

    @Override
    public void prepare() {
        if (released || playbackState != STATE_IDLE) {
            return;
        }
        playerError = null;
        if (mediaItem == null) {
            updatePlaybackState(STATE_ENDED);
        } else {
            startBuffering();
        }
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        positionRealtimeMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        listeners.sendEvent(listener -> listener.onPlayWhenReadyChanged(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST));
        analyticsListeners.sendEvent(new PlayerStateChangedEvent(eventTime(), playWhenReady, playbackState));
        notifyIsPlayingChanged(wasPlaying);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && playbackState == STATE_READY;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void seekTo(long positionMs) {
        if (released) {
            return;
        }
        // Unlike ExoPlayer, which puts a prepared player back into BUFFERING after a seek, this
        // stub leaves the playback state as it is; only the discontinuity and seek-processed
        // events are sent.
        Player.PositionInfo oldPosition = new Player.PositionInfo(0, mediaItem, getCurrentPosition());
        this.positionMs = Math.max(0, positionMs);
        positionRealtimeMs = SystemClock.elapsedRealtime();
        Player.PositionInfo newPosition = new Player.PositionInfo(0, mediaItem, this.positionMs);
        listeners.sendEvent(listener -> listener.onPositionDiscontinuity(oldPosition, newPosition, DISCONTINUITY_REASON_SEEK));
        AnalyticsListener.EventTime eventTime = eventTime();
        analyticsListeners.sendEvent(new PositionDiscontinuityEvent(eventTime, DISCONTINUITY_REASON_SEEK, oldPosition, newPosition));
        analyticsListeners.sendEvent(new DrmSessionReleasedOrSeekProcessedEvent(eventTime, 1));
    }

    @Override
    public long getCurrentPosition() {
        if (!isPlaying()) {
            return positionMs;
        }
        // No duration is known here, so while playing the position grows without limit and never
        // reaches STATE_ENDED, unlike ExoPlayer, which stops at the end of the media.
        return positionMs + (long) ((SystemClock.elapsedRealtime() - positionRealtimeMs) * playbackSpeed);
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (released || this.repeatMode == repeatMode) {
            return;
        }
        this.repeatMode = repeatMode;
        listeners.sendEvent(listener -> listener.onRepeatModeChanged(repeatMode));
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    /** 0 (muted) to 1 (full volume). */
    @Override
    public void setVolume(float volume) {
        float clamped = Math.max(0f, Math.min(1f, volume));
        if (released || this.volume == clamped) {
            return;
        }
        this.volume = clamped;
        listeners.sendEvent(listener -> listener.onVolumeChanged(clamped));
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // A speed of zero or less is silently ignored here, where ExoPlayer's PlaybackParameters
        // throws IllegalArgumentException; no onPlaybackParametersChanged event is sent either.
        if (released || speed <= 0) {
            return;
        }
        positionMs = getCurrentPosition();
        positionRealtimeMs = SystemClock.elapsedRealtime();
        playbackSpeed = speed;
    }

    @Override
    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    @Override
    public TrackSelectionParameters getTrackSelectionParameters() {
        return trackSelectionParameters;
    }

    @Override
    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        // Unlike ExoPlayer, no onTrackSelectionParametersChanged event is sent when the parameters
        // change.
        if (!released) {
            trackSelectionParameters = parameters;
        }
    }

    @Nullable
    @Override
    public PlaybackException getPlayerError_2() {
        return playerError;
    }

    @Override
    public void setVideoSurfaceView(@Nullable SurfaceView surfaceView) {
        videoSurfaceView = surfaceView;
        maybeRenderFirstFrame();
    }

    @Override
    public void clearVideoSurfaceView(@Nullable SurfaceView surfaceView) {
        if (surfaceView != null && surfaceView == videoSurfaceView) {
            videoSurfaceView = null;
        }
    }

    /** Back to IDLE, keeping the item and the position; prepare() starts again. */
    @Override
    public void stop() {
        if (released) {
            return;
        }
        handler.removeCallbacks(becomeReady);
        positionMs = getCurrentPosition();
        positionRealtimeMs = SystemClock.elapsedRealtime();
        firstFrameRendered = false;
        setLoading(false);
        updatePlaybackState(STATE_IDLE);
    }

    /** Frees the player: listeners are dropped and every later call is ignored. */
    @Override
    public void release() {
        if (released) {
            return;
        }
        handler.removeCallbacks(becomeReady);
        positionMs = getCurrentPosition();
        released = true;
        loading = false;
        playbackState = STATE_IDLE;
        videoSurfaceView = null;
        listeners.clear();
        analyticsListeners.clear();
    }

    private void startBuffering() {
        handler.removeCallbacks(becomeReady);
        setLoading(true);
        updatePlaybackState(STATE_BUFFERING);
        handler.post(becomeReady);
    }

    private void becomeReady() {
        if (released || playbackState != STATE_BUFFERING) {
            return;
        }
        positionRealtimeMs = SystemClock.elapsedRealtime();
        setLoading(false);
        updatePlaybackState(STATE_READY);
        maybeRenderFirstFrame();
    }

    private void maybeRenderFirstFrame() {
        if (released || firstFrameRendered || videoSurfaceView == null || playbackState != STATE_READY) {
            return;
        }
        firstFrameRendered = true;
        listeners.sendEvent(Player.Listener::onRenderedFirstFrame);
    }

    private void setLoading(boolean loading) {
        if (this.loading != loading) {
            this.loading = loading;
            listeners.sendEvent(listener -> listener.onIsLoadingChanged(loading));
        }
    }

    private void updatePlaybackState(int newState) {
        if (playbackState == newState) {
            return;
        }
        boolean wasPlaying = isPlaying();
        if (wasPlaying) {
            positionMs = getCurrentPosition();
            positionRealtimeMs = SystemClock.elapsedRealtime();
        }
        playbackState = newState;
        analyticsListeners.sendEvent(new PlayerStateChangedEvent(eventTime(), playWhenReady, newState));
        listeners.sendEvent(listener -> listener.onPlaybackStateChanged(newState));
        notifyIsPlayingChanged(wasPlaying);
    }

    private void notifyIsPlayingChanged(boolean wasPlaying) {
        boolean playing = isPlaying();
        if (playing != wasPlaying) {
            listeners.sendEvent(listener -> listener.onIsPlayingChanged(playing));
        }
    }

    private AnalyticsListener.EventTime eventTime() {
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), 0, getCurrentPosition());
    }
}
