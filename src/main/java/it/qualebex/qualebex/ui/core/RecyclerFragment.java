package it.qualebex.qualebex.ui.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.network.uielements.CoreFragment;

/**
 * A fragment that shows a list loaded page by page. The first page is asked when the view is
 * made, the next one when the list is scrolled to its end: getPage(n) asks the page that follows
 * the n items already shown and returns true when it asked one (false at the end of the list).
 * The subclass adds the page's items to its adapter and then calls onPageLoaded().
 */
public abstract class RecyclerFragment extends CoreFragment {

    public static final int PAGE_SIZE = 10;

    public RecyclerView recyclerView;
    public View progressView;
    public View emptyView;
    public boolean loading;
    /**
     * The item count the last page was asked after; the same count is not asked twice in a row.
     */
    public int requestedCount = -1;

    @LayoutRes
    public int getLayoutId() {
        return R.layout.fragment_recycler;
    }

    public abstract RecyclerView.Adapter<?> getAdapter();

    public abstract boolean getPage(int totalCount);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        progressView = root.findViewById(R.id.recycler_progress);
        emptyView = root.findViewById(R.id.recycler_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setAdapter(getAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (loading || view.canScrollVertically(1)) return;
                int count = getAdapter().getItemCount();
                if (count == requestedCount) return;
                requestedCount = count;
                loading = getPage(count);
                if (loading) showProgress();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestFirstPage();
    }

    /**
     * Loads the list again from its first page.
     */
    public void requestFirstPage() {
        showProgress();
        requestedCount = 0;
        loading = getPage(0);
        if (!loading) onPageLoaded();
    }

    public void showProgress() {
        if (progressView != null) progressView.setVisibility(View.VISIBLE);
        if (emptyView != null) emptyView.setVisibility(View.GONE);
    }

    /**
     * Called by the subclass once a page has been added (or failed): the progress goes and, when
     * the list is empty, the empty view shows.
     */
    public void onPageLoaded() {
        loading = false;
        if (progressView != null) progressView.setVisibility(View.GONE);
        if (emptyView != null) emptyView.setVisibility(getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
