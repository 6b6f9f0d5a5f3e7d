/*
 * A deferred task that asks the new-product adapter to rebind one row. The position is captured
 * when the task is created, not when it runs.
 */
package app.ui.handlers;

import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;

public final class NewProductItemChangedRunnable implements Runnable {

    public final NewProductUploadFragment fragment;
    public final int position;

    public NewProductItemChangedRunnable(NewProductUploadFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.getNewProductAdapter().notifyItemChanged(position);
    }

}
