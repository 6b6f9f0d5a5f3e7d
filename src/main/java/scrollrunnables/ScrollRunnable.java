package scrollrunnables;

import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;

/**
 * Runs after the comment sheet's list was moved by offsetContainer: the list scrolls by the same
 * amount, so the comments that were on screen stay where they were.
 */
public final class ScrollRunnable implements Runnable {

    public final Object target;
    public final int[] location;
    public final int kind;

    public ScrollRunnable(Object target, int[] location, int kind) {
        this.target = target;
        this.location = location;
        this.kind = kind;
    }

    @Override
    public void run() {
        BottomCommentSheetDialog dialog = (BottomCommentSheetDialog) target;
        if (location != null) {
            dialog.commentsRecycler.scrollBy(0, location[1]);
        }
    }
}
