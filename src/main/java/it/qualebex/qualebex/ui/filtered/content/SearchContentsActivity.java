/*
 * Search screen built on FilteredActivity. start passes the text in the intent, and onCreate
 * stores it in query and puts SearchContentsFragment in the results container. The fragment loads
 * pages through FiltersCtrl with the SEARCH kind. Each reply either replaces the adapter's
 * contents (page 1) or extends them, and also updates the total shown in the count row.
 * onPageLoaded is called after success and after failure alike.
 */
package it.qualebex.qualebex.ui.filtered.content;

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
 * The contents found for a text, narrowed with the search filters, under the count of the results.
 */
public class SearchContentsActivity extends FilteredActivity {

    public static final String QUERY = "query";

    public static void start(String query, Context context) {
        context.startActivity(new Intent(context, SearchContentsActivity.class).putExtra(QUERY, query));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        String text = getIntent().getStringExtra(QUERY);
        // A missing extra becomes an empty query rather than null. It is assigned before
        // super.onCreate runs.
        query = text != null ? text : "";
        super.onCreate(savedInstanceState);
        setTitle(getScreenTitle());
        // Added only on a fresh start. After recreation the fragment manager restores the
        // fragment, and adding another would stack a second one in the container. commitNow makes
        // it available at once to getContentFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.search_result_container, new SearchContentsFragment()).commitNow();
        }
    }

    @Override
    public FilteredContentFragment getContentFragment() {
        // Returns whatever fragment sits in the results container, and null before the transaction
        // above has committed.
        return (FilteredContentFragment) getSupportFragmentManager().findFragmentById(R.id.search_result_container);
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.search);
    }

    @Override
    public MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl ctrl) {
        return new MultipleCoreRequests.CtrlRequest<>(ctrl, "getFilters", FiltersCtrl.SEARCH);
    }

    /**
     * The contents found, after the row with their count.
     */
    public static class SearchContentsFragment extends FilteredContentFragment {

        public SearchContentsAdapter adapter;

        /**
         * The count row comes before the contents.
         */
        @Override
        public int getContentOffset() {
            return 1;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Built in onCreate because it needs the hosting CoreActivity, which requireActivity
            // returns only once the fragment is attached.
            adapter = new SearchContentsAdapter((CoreActivity) requireActivity());
        }

        @Override
        public RecyclerView.Adapter<?> getAdapter() {
            return adapter;
        }

        @Override
        public boolean getPage(final int page, Filter selectedFilter, List<Filter> selectedFilterTypes) {
            // The text is read from the activity's query on each call, so every page repeats the
            // same search with the filters passed in.
            new FiltersCtrl(this).getItems(FiltersCtrl.SEARCH, page, selectedFilter, selectedFilterTypes, ((FilteredActivity) requireActivity()).query, new CoreController.ParsedResponse<FiltersCtrl.FilteredPage>() {
                @Override
                public void onSuccess(FiltersCtrl.FilteredPage result) {
                    // Page 1 starts a new result set, so earlier contents are dropped. Later pages
                    // are appended, so page 2 adds its items after those of page 1.
                    if (page == 1) adapter.contents.clear();
                    adapter.contents.addAll(result.items);
                    adapter.setTotalCount(result.total);
                    adapter.notifyDataSetChanged();
                    onPageLoaded();
                }

                @Override
                public void onError(String description) {
                    // A failure only ends the loading state and leaves the list and the total as
                    // they were.
                    onPageLoaded();
                }
            });
            // Always true: the request is only started here, and its result arrives later through
            // the callback.
            return true;
        }
    }
}
