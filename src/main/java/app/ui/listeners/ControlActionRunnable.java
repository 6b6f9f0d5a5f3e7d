/*
 * Runs one of two deferred actions chosen by kind: kind 0 hides a PlayerControlView, and any other
 * value calls showKeyboard(false) on a BottomCommentSheetDialog. target must have the matching
 * type, or the cast throws.
 */
package app.ui.listeners;

import com.google.android.exoplayer2.ui.PlayerControlView;

import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;

public final class ControlActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ControlActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ((PlayerControlView) this.target).hide();
                return;
            default:
                ((BottomCommentSheetDialog) this.target).showKeyboard(false);
                return;
        }
    }
}
