package runnables;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.blocks.VerticalVideoFragment;

/**
 * Hides the vertical video's play control again a while after a tap showed it, unless the video
 * is paused, and lets the next tap schedule the hiding again.
 */
public final class VideoControlsRunnable implements Runnable {

    public final VerticalVideoFragment fragment;
    public final View control;
    public final int kind;

    public VideoControlsRunnable(VerticalVideoFragment fragment, View control, int kind) {
        this.fragment = fragment;
        this.control = control;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.hideScheduled = false;
        if (fragment.player != null && fragment.player.isPlaying()) control.setVisibility(View.GONE);
    }
}
