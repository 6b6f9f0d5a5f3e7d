/*
 * Stand-in for ExoPlayer 2.18.1's StyledPlayerControlViewLayoutManager (package-private there), with the members
 * the app's code uses: the controls' show/hide state machine. hideMainBarAnimator hides the main bar
 * (the controls fade to half, leaving the progress), hideProgressBarAnimator hides the rest,
 * hideProgressBarRunnable is the action that hides the progress (app.util.tasks.ShowProgressRunnable type 1
 * starts hideProgressBarAnimator), postDelayedRunnable(Runnable, long) schedules an action on the controls,
 * setUxState(int) sets the state: 0 all shown, 1 only progress shown, 2 none shown.
 */
package com.google.android.exoplayer2.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import app.util.tasks.ShowProgressRunnable;

public final class StyledPlayerControlViewLayoutManager {

    private final StyledPlayerControlView controlView;
    public final ValueAnimator hideMainBarAnimator;
    public final ValueAnimator hideProgressBarAnimator;
    public final Runnable hideProgressBarRunnable;
    public int uxState;

    public StyledPlayerControlViewLayoutManager(StyledPlayerControlView controlView) {
        this.controlView = controlView;
        hideMainBarAnimator = fade(1f, 0.5f, 1);
        hideProgressBarAnimator = fade(0.5f, 0f, 2);
        hideProgressBarRunnable = new ShowProgressRunnable(this, 1);
    }

    public void postDelayedRunnable(Runnable action, long delayMs) {
        if (delayMs >= 0) {
            controlView.postDelayed(action, delayMs);
        }
    }

    public void setUxState(int uxState) {
        this.uxState = uxState;
        if (uxState == 2) {
            controlView.setVisibility(View.GONE);
        } else {
            controlView.setAlpha(uxState == 1 ? 0.5f : 1f);
            controlView.setVisibility(View.VISIBLE);
        }
    }

    private ValueAnimator fade(float from, float to, int endState) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(animation -> controlView.setAlpha((Float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setUxState(endState);
            }
        });
        return animator;
    }
}
