/*
 * Wraps one of two deferred UI actions as a Runnable, chosen by an int mode stored together with
 * an untyped target that run casts to the type that action needs.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;

public final class DeferredActionRunnable implements Runnable {

    /**
     * Mode 0 expects target to be a CMPActivity, and any other value expects a FiltersTypeAdapter;
     * a target of the wrong type throws ClassCastException when run executes.
     */
    public final int mode;
    public final Object target;

    public DeferredActionRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Mode 0 closes the CMP activity stack, any other mode refreshes a filters adapter
        switch (mode){
            case 0:
                ((CMPActivity) target).finishAffinity();
                break;
            default:
                ((FiltersTypeAdapter)target).notifyDataSetChanged();
                break;
        }

    }
}
