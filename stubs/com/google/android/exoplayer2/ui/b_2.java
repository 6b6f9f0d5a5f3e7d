/*
 * Stand-in for ExoPlayer 2.18.1's StyledPlayerControlViewLayoutManager (package-private there; shrunk name b_2),
 * under the member names the app's compiled pieces use: the controls' show/hide state machine.
 * l hides the main bar (the controls fade to half, leaving the progress), m hides the rest, u is the action
 * that hides the progress (app.util.tasks.ShowProgressRunnable type 1 starts m), g(Runnable, long) schedules an
 * action on the controls, k(int) sets the state: 0 all shown, 1 only progress shown, 2 none shown.
 */
package com.google.android.exoplayer2.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import app.util.tasks.ShowProgressRunnable;

public final class b_2 {

    private final StyledPlayerControlView controlView;
    public final ValueAnimator l;
    public final ValueAnimator m;
    public final Runnable u;
    public int uxState;

    public b_2(StyledPlayerControlView controlView) {
        this.controlView = controlView;
        l = fade(1f, 0.5f, 1);
        m = fade(0.5f, 0f, 2);
        u = new ShowProgressRunnable(this, 1);
    }

    public void g(Runnable action, long delayMs) {
        if (delayMs >= 0) {
            controlView.postDelayed(action, delayMs);
        }
    }

    public void k(int uxState) {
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
                k(endState);
            }
        });
        return animator;
    }
}
