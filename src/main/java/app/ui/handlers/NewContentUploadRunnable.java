/*
 * Refreshes one row of the fragment's new-content adapter at a position fixed at construction; the
 * adapter itself is fetched when the runnable runs, not when it is created.
 */
package app.ui.handlers;

import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;

public final class NewContentUploadRunnable implements Runnable {

    public final NewContentUploadFragment fragment;
    public final int position;

    public NewContentUploadRunnable(NewContentUploadFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.getNewContentAdapter().notifyItemChanged(position);
    }

}
