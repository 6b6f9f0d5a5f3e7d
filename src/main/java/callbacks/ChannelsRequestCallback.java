package callbacks;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

/**
 * The explorer's three loads have answered: the latest items, the channels and the featured ones
 * fill the list (whichever arrived), the progress and the refresh spinner go away, and a failure
 * is told with a toast.
 */
public final class ChannelsRequestCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final ChannelsFragment fragment;
    public final MultipleCoreRequests.CtrlRequest latestRequest;
    public final MultipleCoreRequests.CtrlRequest channelsRequest;
    public final MultipleCoreRequests.CtrlRequest featuredRequest;
    public final int kind;

    public ChannelsRequestCallback(ChannelsFragment fragment, MultipleCoreRequests.CtrlRequest latestRequest, MultipleCoreRequests.CtrlRequest channelsRequest, MultipleCoreRequests.CtrlRequest featuredRequest, int kind) {
        this.fragment = fragment;
        this.latestRequest = latestRequest;
        this.channelsRequest = channelsRequest;
        this.featuredRequest = featuredRequest;
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAllFinished(boolean success) {
        if (fragment.getContext() == null) return;
        fragment.progressContainer.setVisibility(View.GONE);
        fragment.swipeRefresh.setRefreshing(false);

        // The latest news are those of the network portal, as the explorer loads them.
        Channel latestChannel = new Channel(APICtrl.getBaseUrlFromDomain(APICtrl.TODAY_DOMAIN), Channel.ChannelTypes.LATEST_CHANNEL, fragment.getContext());
        fragment.adapter.setData(latestChannel,
                (List<BlockItemNews>) latestRequest.getResult(),
                (List<Channel>) channelsRequest.getResult(),
                (List<Channel>) featuredRequest.getResult());

        if (!success) Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
    }
}
