/*
 * Base screen for filtered searches. The constructor registers a result launcher, and onCreate
 * shows a progress view and fires the subclass's filters request. The loaded FiltersGroup, plus
 * the user's single filter, type list and query, are mirrored into a FilteredContentFragment that
 * pages the results. selectSingleFilter consumes a name set earlier by setSingleFilter, and
 * resetFilter restores the first entry of each filter list.
 */
package it.qualebex.qualebex.ui.filtered;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import app.events.MetadataOrAudioAttributesEvent;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callbacks.FilteredResultCallback;

import app.ui.listeners.ListActionClickListener;
import actions.SearchActionClickListener;

/**
 * Activity da estendere quando bisogna fare ricerca con filtri
 */
public abstract class FilteredActivity extends CoreActivity {

    public static final int DEFAULT_INDEX = 0;

    public FrameLayout.LayoutParams layoutParams;
    public CNToolbar toolbar;
    public Filter selectedFilter;
    /**
     * The list is final and is only ever cleared and refilled, so anything holding this reference,
     * including the fragment after resetFilter, sees later changes.
     */
    public final ArrayList<Filter> selectedTypes = new ArrayList<>();
    public String query = "";
    public ActivityResultLauncher<Intent> resultLauncher;
    public FiltersGroup filtersGroup;
    public FilteredContentFragment contentFragment;
    public QualeBexAnalytics analytics;

    public QualeBexTextView titleView;
    public View progressView, searchResultView;
    public String pendingSingleFilter;

    public abstract FilteredContentFragment getContentFragment();
    public abstract String getScreenTitle();

    public FilteredActivity() {
        super();
        // registerForActivityResult must run before the activity is created, which is why it is
        // called from the constructor.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FilteredResultCallback(this, 1));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtered);

        analytics = QualeBexAnalytics.getInstance(this);

        FiltersCtrl filterCtrl = new FiltersCtrl(this);
        progressView = findViewById(R.id.progress);
        titleView = findViewById(R.id.bottom_toolbar_title_center);

        findViewById(R.id.bottom_toolbar_back_btn).setOnClickListener(new ListActionClickListener(this, 3));

        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        searchResultView = findViewById(R.id.search_result);
        findViewById(R.id.search_filtered_btn).setOnClickListener(new SearchActionClickListener(this, 3));

        // Progress stays visible and results stay hidden while the filters request runs.
        progressView.setVisibility(View.VISIBLE);
        searchResultView.setVisibility(View.GONE);

        MultipleCoreRequests.CtrlRequest<FiltersGroup> request = getFiltersRequest(filterCtrl);
        new MultipleCoreRequests(request).start(new MetadataOrAudioAttributesEvent(this, request, 2));
    }

    /**
     * Scales by horizontal pixel density over DENSITY_DEFAULT (160). With xdpi 320, 8 dp becomes
     * Math.round(8 * 2.0) = 16. Without a context the value is returned unchanged.
     */
    public int dpToPx(int dp) {
        if(getContext() != null) {
            float px = getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
            return Math.round(dp * px);
        }else
            return dp;
    }


    public void setSingleFilter(String singleFilterToSelect) {
        this.pendingSingleFilter = singleFilterToSelect;
    }

    public final void selectSingleFilter(Filter item) {
        // A pending name, matched case-insensitively against the single-choice filters, wins over
        // item. It is cleared once used, so it applies only one time. If no filter matches, item
        // is used and the name stays pending. filtersGroup must already be loaded here.
        if (pendingSingleFilter != null && !pendingSingleFilter.isEmpty()) {
            // cerco, tra i filtri scaricati, il filtro singolo corrispondente
            for (int i = 0; i < filtersGroup.getSingleChoiceFilters().size(); i++) {
                Filter filter = filtersGroup.getSingleChoiceFilters().get(i);
                if (filter != null && filter.getName() != null && filter.getName().equalsIgnoreCase(pendingSingleFilter)) {
                    this.selectedFilter = filter;
                    pendingSingleFilter = null;
                    return;
                }
            }
        }
        this.selectedFilter = item;
    }

    public abstract MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl ctrl);

    public void resetFilter() {
        // Requires filtersGroup and contentFragment to be set and both filter lists to be
        // non-empty; otherwise get(0) or the field access throws.
        selectSingleFilter(filtersGroup.getSingleChoiceFilters().get(DEFAULT_INDEX));
        setSelectedTypes(new ArrayList<>(Collections.singleton(filtersGroup.getMultiChoiceFilters().get(DEFAULT_INDEX))));
        contentFragment.selectedFilter = selectedFilter;
        // Shares the activity's list instance, not a copy.
        contentFragment.selectedTypes = selectedTypes;
        contentFragment.query = "";
    }

    public final void setSelectedTypes(List<Filter> types) {
        // A null argument leaves the current selection untouched.
        if(types != null) {
            selectedTypes.clear();
            selectedTypes.addAll(types);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen name is "List - " followed by the subclass title, sent on every start.
        analytics.trackScreen(this, "List - " + getScreenTitle());
    }

    public abstract static class FilteredContentFragment extends RecyclerFragment {
        public static final int PAGE_SIZE = 10;
        public String query;
        public Filter selectedFilter;
        public ArrayList<Filter> selectedTypes;

        public int getContentOffset() {
            return 0;
        }

        @Override
        public final boolean getPage(int totalCount) {

            // Counts items after subtracting getContentOffset, and a short last page signals the
            // end. Example: 20 items at offset 0 give pageOffset 20, a multiple of PAGE_SIZE, so
            // page 3 is requested. 15 items leave a remainder, so nothing is requested. 0 items
            // request page 1.
            int pageOffset = totalCount - getContentOffset();
            pageOffset = Math.max(pageOffset, 0);

            boolean finished = pageOffset % PAGE_SIZE != 0;

            // No request is made until selectedTypes has been assigned.
            if (!finished && selectedTypes != null) {
                int page = pageOffset / PAGE_SIZE + 1;
                return getPage(page, selectedFilter, selectedTypes);
            }
            return false;
        }

        public abstract boolean getPage(int page, Filter selectedFilter, List<Filter> selectedFilterTypes);

    }
}
