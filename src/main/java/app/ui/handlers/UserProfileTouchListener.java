/*
 * Touch listener for the user profile fragment. Every touch calls performClick on a non-null view,
 * and returning true while progressContainer is visible stops the touched view's own touch
 * handling for as long as progress is shown.
 */
package app.ui.handlers;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class UserProfileTouchListener implements View.OnTouchListener {

    public final UserProfileFragment fragment;

    public UserProfileTouchListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != null) {
            v.performClick();
        }

        // The touch is consumed only while the container is visible.
        return fragment.progressContainer.getVisibility() == View.VISIBLE;
    }

}
