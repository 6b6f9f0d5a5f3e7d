package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.qualebex.qualebex.ui.fragments.ChannelsFragment;

/**
 * Pull to refresh on the channels list: loads the channels again.
 */
public final class ChannelsSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final ChannelsFragment fragment;

    public ChannelsSwipeRefreshListener(ChannelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadChannels();
    }
}
