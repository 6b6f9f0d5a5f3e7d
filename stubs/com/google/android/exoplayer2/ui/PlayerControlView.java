/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.ui.PlayerControlView): the older playback controls
 * view. hide() hides it (app.ui.listeners.ControlActionRunnable type 0 runs it when the show time is over);
 * updateProgress() updates the shown progress from the player (app.ui.listeners.ResetRunnable type 0).
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;

public class PlayerControlView extends FrameLayout {

    public static final int DEFAULT_SHOW_TIMEOUT_MS = 5000;

    @Nullable public Player player;
    /** Playback position last shown, in milliseconds. */
    public long position;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(@Nullable Player player) {
        this.player = player;
        updateProgress();
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    /** Reads the progress from the player while the controls show. */
    public void updateProgress() {
        if (getVisibility() != VISIBLE || player == null) {
            return;
        }
        position = player.getCurrentPosition();
    }
}
