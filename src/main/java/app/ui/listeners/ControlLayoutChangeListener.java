package app.ui.listeners;

import android.view.View;
import android.widget.PopupWindow;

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
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        StyledPlayerControlView styledPlayerControlView = this.controlView;
        int i9 = StyledPlayerControlView.DEFAULT_SHOW_TIMEOUT_MS;
        Objects.requireNonNull(styledPlayerControlView);
        // Acts only if width or height changed. A pure move, such as the same size at a new
        // position, leaves settingsWindow where it is.
        if ((i3 - i != i7 - i5 || i4 - i2 != i8 - i6) && styledPlayerControlView.settingsWindow.isShowing()) {
            styledPlayerControlView.updateSettingsWindowSize();
            // x offset keeps settingsWindow at the right edge with a settingsWindowMargin margin.
            // For example, 1080 − 400 − 16 = 664.
            int width = (styledPlayerControlView.getWidth() - styledPlayerControlView.settingsWindow.getWidth()) - styledPlayerControlView.settingsWindowMargin;
            int height = -styledPlayerControlView.settingsWindow.getHeight();
            PopupWindow popupWindow = styledPlayerControlView.settingsWindow;
            int i10 = styledPlayerControlView.settingsWindowMargin;
            // The y offset is the negative height minus settingsWindowMargin. Passing -1 for width
            // and height keeps settingsWindow's current size.
            popupWindow.update(view, width, height - i10, -1, -1);
        }
    }
}
