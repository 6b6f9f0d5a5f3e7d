package it.qualebex.qualebex.ui.filtered;

import android.view.View;
import android.view.animation.Animation;

/**
 * The results slide in once the filters are loaded: the results area is shown as the animation
 * starts.
 */
public class FilteredAnimationListener implements Animation.AnimationListener {

    public final FilteredActivity activity;

    public FilteredAnimationListener(FilteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.searchResultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
