/*
 * Touch listener for the channels fragment. Each touch calls performClick on a non-null view. The
 * event counts as consumed while progressContainer is visible, and under the OnTouchListener
 * contract that keeps the view's own touch handling from running.
 */
package app.ui.handlers;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import it.qualebex.qualebex.ui.fragments.ChannelsFragment;

public final class ChannelsTouchListener implements View.OnTouchListener {

    public final ChannelsFragment fragment;

    public ChannelsTouchListener(ChannelsFragment fragment) {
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
