package runnables;

import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;

/**
 * Redraws the single-choice rows after the selection changed, so only the chosen radio stays
 * checked.
 */
public final class FilterPostRunnable implements Runnable {

    public final FilterChoiceActivity activity;
    public final int kind;

    public FilterPostRunnable(FilterChoiceActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.filtersAdapter.notifyDataSetChanged();
    }
}
