/*
 * Touch listener for the sign-up profile fragment. It forwards each touch to performClick on a
 * non-null view and consumes the event while contentContainer is visible, so the view's own touch
 * handling runs only while that container is not visible.
 */
package app.ui.handlers;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class SignUpProfileTouchListener implements View.OnTouchListener {

    public final SignUpProfileFragment fragment;

    public SignUpProfileTouchListener(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != null) {
            v.performClick();
        }

        // The touch is consumed only while the container is visible.
        return fragment.contentContainer.getVisibility() == View.VISIBLE;
    }

}
