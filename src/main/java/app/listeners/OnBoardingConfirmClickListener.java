/*
 * Forwards a tap on an onboarding button to the adapter's listener, choosing the call by the
 * action fixed at construction.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.OnBoardingAdapter;

/**
 * Action 0 continues, action 1 enables notifications, and any other value does nothing.
 */
public final class OnBoardingConfirmClickListener implements View.OnClickListener {

    public final int action;
    public final OnBoardingAdapter adapter;

    public OnBoardingConfirmClickListener(final OnBoardingAdapter adapter, int action) {
        this.adapter = adapter;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read from the adapter at each tap, so a listener set after construction
        // is still used.
        if (action != 0) {
            if (action == 1) {
                adapter.listener.enableNotification();
            }
        } else {
            adapter.listener.onContinue();
        }
    }
}
