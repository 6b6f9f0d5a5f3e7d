package app.ui.listeners;

import com.google.android.exoplayer2.ui.PlayerControlView;

import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;

/**
 * kind 0 calls updateProgress() on a PlayerControlView, and any other value calls
 * showKeyboard(false) on a BottomCommentSheetDialog. target's type must match kind, or the cast throws ClassCastException.
 */
public final class ResetRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ResetRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                ((PlayerControlView) this.target).updateProgress();
                return;
            default:
                ((BottomCommentSheetDialog) this.target).showKeyboard(false);
                return;
        }
    }
}
