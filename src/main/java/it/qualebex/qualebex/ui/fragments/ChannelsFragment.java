/*
 * Shows the channel explorer, either at top level or under a parent channel passed in the
 * arguments. onCreateView finds the views, makes the ChannelCtrl and reads the parent, then
 * onViewCreated builds the adapter with its click handlers, shows the progress, calls loadChannels
 * and wires swipe refresh and the search toolbar. loadChannels runs three controller calls
 * (channels, latest items, featured list) together through MultipleCoreRequests and passes them to
 * a ChannelsRequestCallback for this fragment.
 */
package it.qualebex.qualebex.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import refresh.ChannelsSwipeRefreshListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.activities.ChannelDetailActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreFragment;

import callbacks.ChannelsRequestCallback;

import app.ui.handlers.ChannelsTouchListener;

public class ChannelsFragment extends CoreFragment {

    public static final int DEFAULT_INDEX = 0;

    public ChannelsAdapter adapter;
    public ChannelCtrl      channelCtrl;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView     recycler;
    public View             progressContainer;
    /**
     * Null means the top-level explorer; set only from the fragment arguments.
     */
    public Channel          parentChannel;
    public CNToolbar        toolbar;

    public static ChannelsFragment getInstance() {
        return new ChannelsFragment();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void loadChannels() {
        // Returns before onViewCreated has made the adapter, so an early refresh does nothing.
        if(adapter == null) return;

        MultipleCoreRequests.CtrlRequest channelsRequest;
        MultipleCoreRequests.CtrlRequest featuredRequest;

        // the requests name the ChannelCtrl methods to call
        if(parentChannel == null) {
            // Without a parent the methods are called with no argument; with one, the parent is
            // passed to both.
            channelsRequest = new MultipleCoreRequests.CtrlRequest<>(channelCtrl, "getChannels");
            featuredRequest = new MultipleCoreRequests.CtrlRequest<>(channelCtrl, "getFeaturedList");
        } else {
            channelsRequest = new MultipleCoreRequests.CtrlRequest<>(channelCtrl, "getChannels", parentChannel);
            featuredRequest = new MultipleCoreRequests.CtrlRequest<>(channelCtrl, "getFeaturedList", parentChannel);
        }

        // A new latest-channel parent is built on each load and given to getItemsByPage.
        Channel customParent = new Channel(
                "https://www.portal.example/~shared/do/api/mobile-app/",
                Channel.ChannelTypes.LATEST_CHANNEL, getContext()
        );

        MultipleCoreRequests.CtrlRequest latestRequest =
                new MultipleCoreRequests
                        .CtrlRequest<>(channelCtrl, "getItemsByPage", customParent);

        // The callback also receives the three requests, in a different order from the
        // constructor, so it can read each result.
        new MultipleCoreRequests(channelsRequest, latestRequest, featuredRequest)
                .start(new ChannelsRequestCallback(this, latestRequest, channelsRequest, featuredRequest, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view         = inflater.inflate(R.layout.fragment_channels, container, false);
        swipeRefresh      = view.findViewById(R.id.swipe_refresh_layout);
        recycler          = view.findViewById(R.id.fragment_channel_recycler);
        progressContainer = view.findViewById(R.id.progress_container);
        toolbar           = CNToolbar.build(getActivity(), view);
        channelCtrl       = new ChannelCtrl(this);

        // Checking the key first leaves parentChannel null when no parent was supplied.
        if (getArguments() != null
                && getArguments().keySet().contains("fragment.channel.parent")) {
            parentChannel = getArguments().getParcelable("fragment.channel.parent");
        }

        // Touches on the progress container go to a ChannelsTouchListener for this fragment.
        progressContainer.setOnTouchListener(new ChannelsTouchListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast needs the application to be a MainAppLauncher.
        if(getContext() != null) {
            ((MainAppLauncher) getContext().getApplicationContext())
                    .getAnalytics()
            .trackScreen("EXPLORER");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new ChannelsAdapter();
        adapter.setOnChannelClickListener(new ChannelsAdapter.OnChannelClickListener() {
            @Override
            public void onChannelClick(@NonNull Channel channel) {
                // Opening is left to the host activity, and hosts other than these two ignore the
                // click.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openChannel(channel);
                } else if (getActivity() instanceof ChannelDetailActivity) {
                    ((ChannelDetailActivity) getActivity()).openChannel(channel);
                }
            }

            @Override
            public void onBlockChannelClick(@NonNull Channel sender) {
                // A context is needed to start the content screen, so a detached fragment ignores
                // the click.
                if (getContext() == null) return;

                // The block's content URL is built from the sender's id and opened with 0 as the
                // second argument.
                ContentActivity.openUrl(
                        ContentCtrl.getContentUrl("https://www.portal.example/~shared/do/api/mobile-app/", sender.getId()),
                        0, getContext());
            }
        });


        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);

        progressContainer.setVisibility(View.VISIBLE);

        // Runs after the adapter is set, since loadChannels returns early without it.
        loadChannels();

        swipeRefresh.setColorSchemeResources(R.color.light_blue);
        swipeRefresh.setOnRefreshListener(new ChannelsSwipeRefreshListener(this));

        if (parentChannel == null) {
            // A one-character minimum applies only at top level; under a parent the toolbar keeps
            // its own setting.
            toolbar.setMinSearchLength(1);
        }

        toolbar.enableStickySearch(parentChannel == null ? R.string.search_news : R.string.search_a_channel)
                .setOnSearchListener(new CNToolbar.OnSearchListener() {
                    @Override
                    public void onSubmit(String text) {
                        // Only the top-level explorer reacts to submit, starting a content search
                        // and then clearing and closing the search field; under a parent submit
                        // does nothing here.
                        if(parentChannel == null) {
                            SearchContentsActivity.start(text, getContext());

                            toolbar.setSearchValue("");
                            toolbar.endSearch();
                        }
                    }
                });
    }
}
