/*
 * Holds two untyped values and an int selector for two roles. As a ListenerSet.Event it forwards
 * metadata (type 0) or changed audio attributes (any other type) to an AnalyticsListener. As a
 * MultipleCoreRequests response, with first as a FilteredActivity and second as the request that
 * loaded the filters, it finishes the activity's setup once all requests end. On failure it shows
 * an error toast and closes the activity. On success it stores the filters group, swaps the
 * progress view for the results, picks default filters, asks the content fragment for its first
 * page and plays the entrance animation.
 */
package app.events;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.ListenerSet;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.filtered.FilteredAnimationListener;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class MetadataOrAudioAttributesEvent implements ListenerSet.Event, MultipleCoreRequests.MultipleCoreRequestsResponse {
    public MetadataOrAudioAttributesEvent(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void invoke(Object listener) {
        switch (this.type) {
            case 0:
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
                Metadata metadata = (Metadata) this.second;
                ((AnalyticsListener) listener).onMetadata(eventTime, metadata);
                return;
            default:
                AnalyticsListener.EventTime attributesEventTime = (AnalyticsListener.EventTime) this.first;
                AudioAttributes audioAttributes = (AudioAttributes) this.second;
                ((AnalyticsListener) listener).onAudioAttributesChanged(attributesEventTime, audioAttributes);
                return;
        }
    }

    @Override
    public final void onAllFinished(boolean success) {
        FilteredActivity filteredActivity = (FilteredActivity) this.first;
        MultipleCoreRequests.CtrlRequest ctrlRequest = (MultipleCoreRequests.CtrlRequest) this.second;
        Objects.requireNonNull(filteredActivity);
        // A failed load returns right after finish(), so none of the view or fragment setup below
        // runs.
        if (!success) {
            Toast.makeText(filteredActivity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
            filteredActivity.finish();
            return;
        }
        // The request result is cast to FiltersGroup and may be null; the checks below cover that
        // case.
        filteredActivity.filtersGroup = (FiltersGroup) ctrlRequest.getResult();
        // The progress view hides and the results show.
        filteredActivity.progressView.setVisibility(View.GONE);
        filteredActivity.searchResultView.setVisibility(View.VISIBLE);
        filteredActivity.contentFragment = filteredActivity.getContentFragment();
        FiltersGroup filtersGroup = filteredActivity.filtersGroup;
        // Defaults are picked only when both filter lists exist and are non-empty: the first
        // single-choice filter, and a one-item list holding the first multi-choice filter.
        if (filtersGroup != null && filtersGroup.getSingleChoiceFilters() != null && !filteredActivity.filtersGroup.getSingleChoiceFilters().isEmpty() && filteredActivity.filtersGroup.getMultiChoiceFilters() != null && !filteredActivity.filtersGroup.getMultiChoiceFilters().isEmpty()) {
            filteredActivity.selectSingleFilter(filteredActivity.filtersGroup.getSingleChoiceFilters().get(0));
            filteredActivity.setSelectedTypes(new ArrayList(Collections.singleton(filteredActivity.filtersGroup.getMultiChoiceFilters().get(0))));
        }
        FilteredActivity.FilteredContentFragment filteredContentFragment = filteredActivity.contentFragment;
        // Without a content fragment the selection stays on the activity and no page is requested;
        // otherwise the fragment gets the current selection and an empty query before its first
        // page is requested.
        if (filteredContentFragment != null) {
            Filter selectedFilter = filteredActivity.selectedFilter;
            ArrayList<Filter> selectedTypes = filteredActivity.selectedTypes;
            filteredContentFragment.selectedFilter = selectedFilter;
            filteredContentFragment.selectedTypes = selectedTypes;
            filteredContentFragment.query = "";
            filteredContentFragment.requestFirstPage();
        }
        // The results container slides in with the top-to-bottom animation, whose callbacks go to
        // FilteredAnimationListener.
        Animation loadAnimation = AnimationUtils.loadAnimation(filteredActivity.getContext(), R.anim.in_top_to_bottom);
        loadAnimation.setAnimationListener(new FilteredAnimationListener(filteredActivity));
        filteredActivity.findViewById(R.id.search_result_container).startAnimation(loadAnimation);
    }

    public final Object first;
    public final Object second;
    public final int type;
}
