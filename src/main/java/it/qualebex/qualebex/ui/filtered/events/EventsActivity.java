/*
 * Events screen built on FilteredActivity. open passes the name of a single filter in the intent,
 * and onCreate hands it to setSingleFilter before super.onCreate, then puts EventsListFragment in
 * the results container. The fragment loads pages through FiltersCtrl with the EVENTS kind and the
 * activity's query. A page-1 reply replaces the adapter's contents and later pages append, with
 * onPageLoaded called on both success and error.
 */
package it.qualebex.qualebex.ui.filtered.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

import java.util.List;

/**
 * The events channel: events filtered by date and type, page by page.
 */
public class EventsActivity extends FilteredActivity {

    public static final String SINGLE_FILTER = "single_filter";

    /**
     * Opens the events with the single filter named `singleFilter` (e.g. "today") chosen.
     */
    public static void open(Context context, String singleFilter) {
        context.startActivity(new Intent(context, EventsActivity.class).putExtra(SINGLE_FILTER, singleFilter));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The extra is null when the activity is started without open. It is passed on unchanged,
        // before super.onCreate runs.
        setSingleFilter(getIntent().getStringExtra(SINGLE_FILTER));
        super.onCreate(savedInstanceState);
        setTitle(getScreenTitle());
        // Added only on a fresh start, because after recreation the restored fragment is already
        // in the container. commitNow makes it findable at once through getContentFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.search_result_container, new EventsListFragment()).commitNow();
        }
    }

    @Override
    public FilteredContentFragment getContentFragment() {
        return (FilteredContentFragment) getSupportFragmentManager().findFragmentById(R.id.search_result_container);
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.channel_events);
    }

    @Override
    public MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl ctrl) {
        return new MultipleCoreRequests.CtrlRequest<>(ctrl, "getFilters", FiltersCtrl.EVENTS);
    }

    /**
     * The list of the events found.
     */
    public static class EventsListFragment extends FilteredContentFragment {

        public EventsAdapter adapter;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Built in onCreate, once the fragment is attached, because it needs the hosting
            // CoreActivity.
            adapter = new EventsAdapter((CoreActivity) requireActivity());
        }

        @Override
        public RecyclerView.Adapter<?> getAdapter() {
            return adapter;
        }

        @Override
        public boolean getPage(final int page, Filter selectedFilter, List<Filter> selectedFilterTypes) {
            // Unlike the search screen, this fragment keeps no total: only the items of each page
            // are used.
            new FiltersCtrl(this).getItems(FiltersCtrl.EVENTS, page, selectedFilter, selectedFilterTypes, ((FilteredActivity) requireActivity()).query, new CoreController.ParsedResponse<FiltersCtrl.FilteredPage>() {
                @Override
                public void onSuccess(FiltersCtrl.FilteredPage result) {
                    // A first page replaces the whole list, and any other page adds its items to
                    // the end.
                    if (page == 1) adapter.contents.clear();
                    adapter.contents.addAll(result.items);
                    adapter.notifyDataSetChanged();
                    onPageLoaded();
                }

                @Override
                public void onError(String description) {
                    // An error leaves the list unchanged and only closes the loading state.
                    onPageLoaded();
                }
            });
            // The page is requested asynchronously, so true is returned at once, before any reply
            // arrives.
            return true;
        }
    }
}
