/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.ui.StyledPlayerView): the view a player shows its
 * video in. It holds the video surface (handed to the player set) and the playback controls
 * (StyledPlayerControlView, shown while the controller is in use), and keeps the resize mode.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;

public class StyledPlayerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private final StyledPlayerControlView controller;
    @Nullable private Player player;
    private boolean useController = true;
    /** 0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom. */
    private int resizeMode;

    public StyledPlayerView(Context context) {
        this(context, null);
    }

    public StyledPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new StyledPlayerControlView(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Hands the video surface to the player (taking it from the previous one) and to the controls. */
    public void setPlayer(@Nullable Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.clearVideoSurfaceView(surfaceView);
        }
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceView(surfaceView);
        }
        controller.setPlayer(player);
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    /** With false the controls are hidden and stay hidden. */
    public void setUseController(boolean useController) {
        this.useController = useController;
        controller.setVisibility(useController ? VISIBLE : GONE);
    }

    public boolean getUseController() {
        return useController;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    public int getResizeMode() {
        return resizeMode;
    }
}
