/*
 * One-time pre-draw hook for the feed wizard list, reached through the FeedsResponseListener that
 * created it. It removes itself first so the item animation runs only once, then returns true so
 * the frame is drawn.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.ViewTreeObserver;

import it.qualebex.qualebex.ui.utils.AnimUtils;

public final class RecyclerAnimationListener implements ViewTreeObserver.OnPreDrawListener {
    public final FeedsResponseListener responseListener;

    public RecyclerAnimationListener(final FeedsResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public final boolean onPreDraw() {
        this.responseListener.activity.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        AnimUtils.animateRecyclerItems(this.responseListener.activity.recyclerView);
        return true;
    }
}
