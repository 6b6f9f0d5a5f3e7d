package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

/**
 * Pull to refresh on the home: loads the home again from its first page.
 */
public final class BlockPagerSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final BlockPagerFragment fragment;

    public BlockPagerSwipeRefreshListener(BlockPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.getHome();
    }
}
