/*
 * Touch listener for DeleteAccountActivity. It forwards every touch to performClick and reports
 * the touch as handled only while the progress container is visible.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.MotionEvent;
import android.view.View;

public final class DeleteAccountTouchListener implements View.OnTouchListener {

    public final DeleteAccountActivity activity;

    public DeleteAccountTouchListener(DeleteAccountActivity deleteAccountActivity) {
        activity = deleteAccountActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled = false;
        if( view != null ) {
            // performClick runs for every touch event, including move and up events, before the
            // visibility check.
            view.performClick();
        }
        // Consume touches while the progress is shown
        if( activity.progressContainer.getVisibility() == View.VISIBLE ) {
            handled = true;
        }
        return handled;
    }

}
