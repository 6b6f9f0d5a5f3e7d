/*
 * Films screen built on FilteredActivity. onCreate puts FilmsListFragment in the results
 * container, and the fragment lays its list out as a two-column grid. It loads pages through
 * FiltersCtrl with the FILMS kind and the activity's query. Page 1 clears the adapter before the
 * items are added, and later pages append. onPageLoaded ends loading after either kind of reply.
 */
package it.qualebex.qualebex.ui.filtered.films;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

/**
 * The films channel: a grid of the films found with the chosen filters, page by page.
 */
public class FilmsActivity extends FilteredActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getScreenTitle());
        // Added only on a fresh start, because after recreation the restored fragment is already
        // in the container. commitNow lets getContentFragment find it immediately.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.search_result_container, new FilmsListFragment()).commitNow();
        }
    }

    @Override
    public FilteredContentFragment getContentFragment() {
        return (FilteredContentFragment) getSupportFragmentManager().findFragmentById(R.id.search_result_container);
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.channel_films);
    }

    @Override
    public MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl ctrl) {
        return new MultipleCoreRequests.CtrlRequest<>(ctrl, "getFilters", FiltersCtrl.FILMS);
    }

    /**
     * The grid of the films found.
     */
    public static class FilmsListFragment extends FilteredContentFragment {

        /**
         * Created together with the fragment because it takes no activity, unlike the adapters of
         * the events and search screens.
         */
        public final FilmsAdapter adapter = new FilmsAdapter();

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Runs the parent's onCreateView first and returns its root, then replaces the layout
            // manager with a grid of two columns. For example, six films fill three rows.
            View root = super.onCreateView(inflater, container, savedInstanceState);
            recyclerView.setLayoutManager(new GridLayoutManager(root.getContext(), 2));
            return root;
        }

        @Override
        public RecyclerView.Adapter<?> getAdapter() {
            return adapter;
        }

        @Override
        public boolean getPage(final int page, Filter selectedFilter, List<Filter> selectedFilterTypes) {
            new FiltersCtrl(this).getItems(FiltersCtrl.FILMS, page, selectedFilter, selectedFilterTypes, ((FilteredActivity) requireActivity()).query, new CoreController.ParsedResponse<FiltersCtrl.FilteredPage>() {
                @Override
                public void onSuccess(FiltersCtrl.FilteredPage result) {
                    // Here the adapter's own clear and addAll are used, rather than a contents
                    // list held by the adapter.
                    if (page == 1) adapter.clear();
                    adapter.addAll(result.items);
                    adapter.notifyDataSetChanged();
                    onPageLoaded();
                }

                @Override
                public void onError(String description) {
                    // An error keeps the films already shown and only ends the loading state.
                    onPageLoaded();
                }
            });
            // Returns at once, because the page arrives later through the callback.
            return true;
        }
    }
}
