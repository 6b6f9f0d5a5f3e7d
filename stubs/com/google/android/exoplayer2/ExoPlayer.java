/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.ExoPlayer): the player built by ExoPlayer.Builder.
 * It keeps the player's state and reports its changes; it decodes nothing (see ExoPlayerImpl).
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;

import ui.events.PlaybackErrors;

public interface ExoPlayer extends Player {

    void setMediaSource(MediaSource mediaSource);

    void addAnalyticsListener(AnalyticsListener listener);

    void removeAnalyticsListener(AnalyticsListener listener);

    /** The player's current error (the player's own form of getPlayerError). */
    @Nullable
    PlaybackException getPlayerError_2();

    @Nullable
    @Override
    default PlaybackException getPlayerError() {
        return PlaybackErrors.getPlayerError(this);
    }

    final class Builder {
        private final Context context;
        private boolean buildCalled;

        public Builder(Context context) {
            this.context = context;
        }

        /** The player runs on the calling thread's looper, or the main looper when the thread has none. */
        public ExoPlayer build() {
            if (buildCalled) {
                throw new IllegalStateException("build() already called");
            }
            buildCalled = true;
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            return new ExoPlayerImpl(context, looper);
        }
    }
}
