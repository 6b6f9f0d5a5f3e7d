package actions;

import android.view.View;

import java.util.ArrayList;

import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;

/**
 * The filters button of a filtered search: opens the filter choice screen with the loaded filters
 * and the current selection; its answer comes back through the screen's result launcher.
 */
public final class SearchActionClickListener implements View.OnClickListener {

    public final FilteredActivity activity;
    public final int kind;

    public SearchActionClickListener(FilteredActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The filters are not there until they have been loaded.
        if (activity.filtersGroup == null) return;
        // The choice screen works on its own copy of the types, so the screen's selection only
        // changes once a choice is confirmed.
        FilterChoiceActivity.start(activity.filtersGroup, activity.selectedFilter, new ArrayList<>(activity.selectedTypes), activity, activity.resultLauncher);
    }
}
