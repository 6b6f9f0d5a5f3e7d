/*
 * Touch handler for the users list that passes every touch on as a click on the view, and consumes
 * the event only while the overlay view is visible.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.MotionEvent;
import android.view.View;

public final class UsersListTouchListener implements View.OnTouchListener {
    public final UsersListActivity activity;

    public UsersListTouchListener(final UsersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (v != null) v.performClick();
        return this.activity.overlayView.getVisibility() == View.VISIBLE;
    }
}
