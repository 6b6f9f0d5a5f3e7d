package scrollrunnables;

import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;

/**
 * Runs after the comment sheet's list was moved by offsetContainer: the list scrolls by the same
 * amount, so the comments that were on screen stay where they were.
 */
public final class ScrollRunnable implements Runnable {

    public final BottomCommentSheetDialog dialog;
    public final int[] location;
    public final int kind;

    public ScrollRunnable(BottomCommentSheetDialog dialog, int[] location, int kind) {
        this.dialog = dialog;
        this.location = location;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (location != null) {
            dialog.commentsRecycler.scrollBy(0, location[1]);
        }
    }
}
