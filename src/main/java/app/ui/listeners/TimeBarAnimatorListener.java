/*
 * Drives the scrubber scale of a DefaultTimeBar from a ValueAnimator: each animation frame copies
 * the animated value into scrubberScale and invalidates only seekBounds so that area redraws.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

import java.util.Objects;

public final class TimeBarAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final DefaultTimeBar timeBar;

    public TimeBarAnimatorListener(DefaultTimeBar defaultTimeBar) {
        this.timeBar = defaultTimeBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Objects.requireNonNull(timeBar);
        // The animator must produce Float values, or the cast throws.
        timeBar.scrubberScale = (Float) valueAnimator.getAnimatedValue();
        timeBar.invalidate(timeBar.seekBounds);
    }
}
