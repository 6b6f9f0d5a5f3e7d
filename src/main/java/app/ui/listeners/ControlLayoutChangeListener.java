package app.ui.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import java.util.Objects;

/**
 * Repositions m0 when the observed view changes size while m0 is showing.
 */
public final class ControlLayoutChangeListener implements View.OnLayoutChangeListener {
    public final StyledPlayerControlView controlView;

    public ControlLayoutChangeListener(StyledPlayerControlView styledPlayerControlView) {
        this.controlView = styledPlayerControlView;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        StyledPlayerControlView styledPlayerControlView = this.controlView;
        Objects.requireNonNull(styledPlayerControlView);
        // Acts only if width or height changed. A pure move, such as the same size at a new
        // position, leaves m0 where it is.
        if ((right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) && styledPlayerControlView.m0.isShowing()) {
            styledPlayerControlView.o();
            // x offset keeps m0 at the right edge with an o0 margin. For example, 1080 − 400 − 16
            // = 664.
            int xOffset = (styledPlayerControlView.getWidth() - styledPlayerControlView.m0.getWidth()) - styledPlayerControlView.o0;
            int height = -styledPlayerControlView.m0.getHeight();
            // The y offset is the negative height minus o0. Passing -1 for width and height keeps
            // m0's current size.
            styledPlayerControlView.m0.update(view, xOffset, height - styledPlayerControlView.o0, -1, -1);
        }
    }
}
