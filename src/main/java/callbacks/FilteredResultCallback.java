/*
 * Reads the filter choice screen's answer and applies it first to the filtered screen, then to its
 * content fragment, which reloads. The activity's setters run first because the fragment then
 * copies activity.selectedFilter and activity.selectedTypes, which those setters leave behind.
 */
package callbacks;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;

/**
 * The filter choice screen's answer: the chosen single filter and types become the screen's
 * selection and the results are loaded again from the first page.
 */
public final class FilteredResultCallback implements ActivityResultCallback<ActivityResult> {

    public final FilteredActivity activity;
    public final int kind;

    public FilteredResultCallback(FilteredActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled choice or a result with no intent leaves the current selection and the shown
        // results as they were.
        if (result.getResultCode() != Activity.RESULT_OK || data == null) return;
        activity.selectSingleFilter(FilterChoiceActivity.getResult(data));
        activity.setSelectedTypes(FilterChoiceActivity.getTypeResult(data));
        FilteredActivity.FilteredContentFragment fragment = activity.contentFragment;
        // With no content fragment, the new selection is kept on the activity only and nothing is
        // reloaded.
        if (fragment != null) {
            fragment.selectedFilter = activity.selectedFilter;
            fragment.selectedTypes = activity.selectedTypes;
            fragment.requestFirstPage();
        }
    }
}
