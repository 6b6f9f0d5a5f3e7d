/*
 * Sends a change notification for one row of the fragment's new-discussion adapter, using the
 * position captured in the constructor and the adapter current at run time.
 */
package app.ui.handlers;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;

public final class NewDiscussionUploadRunnable implements Runnable {

    public final NewDiscussionUploadFragment fragment;
    public final int position;

    public NewDiscussionUploadRunnable(NewDiscussionUploadFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.getNewDiscussionAdapter().notifyItemChanged(position);
    }

}
