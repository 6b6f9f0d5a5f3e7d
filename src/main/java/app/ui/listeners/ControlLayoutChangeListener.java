package app.ui.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import java.util.Objects;

/**
 * Repositions settingsWindow when the observed view changes size while it is showing.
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
        // position, leaves settingsWindow where it is.
        if ((right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) && styledPlayerControlView.settingsWindow.isShowing()) {
            styledPlayerControlView.updateSettingsWindowSize();
            // x offset keeps settingsWindow at the right edge with a settingsWindowMargin margin.
            // For example, 1080 − 400 − 16 = 664.
            int xOffset = (styledPlayerControlView.getWidth() - styledPlayerControlView.settingsWindow.getWidth()) - styledPlayerControlView.settingsWindowMargin;
            int height = -styledPlayerControlView.settingsWindow.getHeight();
            // The y offset is the negative height minus settingsWindowMargin. Passing -1 for width
            // and height keeps settingsWindow's current size.
            styledPlayerControlView.settingsWindow.update(view, xOffset, height - styledPlayerControlView.settingsWindowMargin, -1, -1);
        }
    }
}
