/*
 * A deferred task that asks the new-event adapter to rebind one row. The position is fixed when
 * the task is built, so it names the row as it was at that moment.
 */
package app.ui.handlers;

import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;

public final class NewEventItemChangedRunnable implements Runnable {

    public final NewEventUploadFragment fragment;
    public final int position;

    public NewEventItemChangedRunnable(NewEventUploadFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.getNewEventAdapter().notifyItemChanged(position);
    }

}
