/*
 * Shows the home page as a ViewPager2 of blocks that loads more pages as the user moves through
 * it. onCreate makes the block controller and analytics, onCreateView finds the views and starts
 * the skeleton, and onViewCreated builds the LoadMoreBlockAdapter and calls getHome. getHome
 * resets the pager and asks the controller for the first page; loadPages schedules a
 * BlockPagerRefreshTask for further pages. responseListener turns each answer into appended
 * blocks, a like-state fetch and a new load-more flag, then advances page, while the loading flag
 * keeps load-more requests from overlapping.
 */
package it.qualebex.qualebex.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.listeners.MultiViewClickListener;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import refresh.BlockPagerSwipeRefreshListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.HomeBlockCtrl;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;
import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;
import java.util.List;

import app.ui.handlers.BlockPagerRefreshTask;

public class BlockPagerFragment extends CoreFragment {

    /**
     * Used both as the first page requested and as the first pager item index.
     */
    public static final int START_PAGE = 0;

    /**
     * The next page to request; getHome resets it and each successful answer increments it.
     */
    public int page;
    /**
     * Set by loadPages and cleared by both onSuccess and onError, so a failed load does not block
     * later ones.
     */
    public boolean loading;
    public ViewSkeletonScreen skeletonScreen;
    public View progress;
    public View retryLayout;
    public ViewPager2 viewPager;
    public LoadMoreBlockAdapter blockAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public HomeBlockCtrl blockCtrl;
    public QualeBexAnalytics analytics;
    public ImpressionsViewCtrl impressionsCtrl;
    @Nullable
    public LikesViewCtrl likesViewCtrl;

    public void getHome() {
        // The adapter exists only after onViewCreated, so an earlier call returns before touching
        // views that are not set up yet.
        if(blockAdapter == null) return;

        // Emptying the adapter before the reload keeps old blocks from mixing with the new first
        // page.
        blockAdapter.setBlocks(new ArrayList<>());
        page = START_PAGE;
        progress.setVisibility(View.VISIBLE);
        skeletonScreen.show();
        retryLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        // The request starts 150 ms later under this fragment's TAG, and page is read when the
        // runnable runs, not when it is posted.
        viewPager.postDelayed(() -> blockCtrl.getHome(page, responseListener).start(TAG), 150);
    }

    public static BlockPagerFragment getInstance() {
        Bundle args = new Bundle();
        BlockPagerFragment fragment = new BlockPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean goToFirstItem() {
        // Acts only when past the first item: it plays a 300 ms top-down animation and jumps there
        // without smooth scrolling, returning true so the caller knows the jump happened.
        if (viewPager != null && viewPager.getCurrentItem() > BlockPagerFragment.START_PAGE) {
            viewPager.startAnimation(AnimUtils.topDown(getActivity(), 300, 0));
            viewPager.setCurrentItem(BlockPagerFragment.START_PAGE, false);
            return true;
        }

        return false;
    }

    public boolean isFirstItem() {
        if (viewPager != null) {
            // Without a pager this reports false, so a missing view never counts as the first
            // item.
            return viewPager.getCurrentItem() == BlockPagerFragment.START_PAGE;
        }

        return false;
    }

    public boolean isNotEmpty() {
        // Reads the adapter directly, so it must not be called before onViewCreated.
        return blockAdapter.getBlocks().size() != 0;
    }

    public boolean isScrollEnabled() {
        // With no pager yet, scrolling is reported as enabled.
        return viewPager != null ? viewPager.isUserInputEnabled() : true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is created here so it exists before getHome runs from onViewCreated.
        blockCtrl = new HomeBlockCtrl(this);
        analytics = QualeBexAnalytics.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block_pager, container, false);

        View containerSkeleton = view.findViewById(R.id.rootLayout);
        View skeleton = containerSkeleton.findViewById(R.id.progress_skeleton);
        // The skeleton shows as soon as the view is built and stays until an answer or error hides
        // it.
        skeletonScreen = Skeleton.bind(skeleton)
                .load(R.layout.fragment_block_headline_skeleton)
                .angle(0)
                .duration(1500)
                .color(R.color.shimmerColor)
                .show();

        progress      = view.findViewById(R.id.progress);
        viewPager     = view.findViewById(R.id.fragment_block_viewpager);
        retryLayout   = view.findViewById(R.id.retry_layout);
        swipeRefresh  = view.findViewById(R.id.fragment_block_swipe_refresh);

        swipeRefresh.setColorSchemeResources(R.color.light_blue);
        swipeRefresh.setOnRefreshListener(new BlockPagerSwipeRefreshListener(this));
        ImageLoader.load(APICtrl.getDomainLogo(), view.findViewById(R.id.headline_logo));
        impressionsCtrl = new ImpressionsViewCtrl(view.findViewById(R.id.block_impression));

        // likesViewCtrl is set only when the host activity is a LikesContainer; otherwise it stays
        // null and like states are never fetched.
        if(getActivity() instanceof LikesViewCtrl.LikesContainer) {
            likesViewCtrl  = ((LikesViewCtrl.LikesContainer) getActivity()).getLikesViewCtrl();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The check uses the field, but the clear call goes through the activity's controller.
        if(getActivity() != null && likesViewCtrl != null) {
            ((LikesViewCtrl.LikesContainer) getActivity()).getLikesViewCtrl().clear();
        }

        // Guarded because the skeleton is null if the view was never created.
        if(skeletonScreen != null) {
            skeletonScreen.hide();
        }
    }

    public void onPauseVideoPlayer() {
        blockAdapter.onPauseVideoPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // The screen is reported on every resume, not only the first.
            analytics.trackScreen(getActivity(), "Home Page");
        }
    }

    public void onResumeVideoPlayer() {
        blockAdapter.onResumeVideoPlayer();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        (blockAdapter = new LoadMoreBlockAdapter(getActivity(), viewPager, false) {
            @Override
            public void loadPages(int currentPage) {
                // Loading more waits 500 ms and then runs the refresh task for this fragment, once
                // until its answer clears loading.
                if (loading) return;
                loading = true;
                viewPager.postDelayed(new BlockPagerRefreshTask(BlockPagerFragment.this), 500);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Fresh instances from the application context, rather than the analytics field,
                // are used for the scroll event.
                QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(getContext().getApplicationContext());
                QualeBexSession session    = QualeBexSession.getInstance(getContext().getApplicationContext());

                // Load-more pages are skipped. Positions are reported 1-based, so the first block
                // at position 0 is sent as 1.
                if(!blockAdapter.isLoadMore(position)) {
                    analytics.trackHomeScrolled(
                            session.getUser(), position + 1
                    );

                    impressionsCtrl.loadImpression(position);
                }
            }
        })
        .setPreloadContainer(R.id.fragment_preload);

        // Retry clicks go to a MultiViewClickListener that receives this fragment.
        retryLayout.setOnClickListener(new MultiViewClickListener(this, 4));

        // Called only now because getHome returns early while blockAdapter is still null.
        getHome();
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        if (viewPager != null) {
            viewPager.setUserInputEnabled(scrollEnabled);
        }
    }

    /**
     * Handles parsed page answers; the response is cast to Home with no type check.
     */
    public final CoreController.ParsedResponse responseListener = new CoreController.ParsedResponse() {
        @Override
        public void onSuccess(Object response) {
            Home home = (Home) response;
            loading = false;
            swipeRefresh.setRefreshing(false);

            skeletonScreen.hide();
            progress.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            List<Block> blocks = home.blocks;

            // One fetch covers the news items of every block in this answer, collected into a
            // single id list.
            if (likesViewCtrl != null) {
                // Get All LiksDislikes
                ArrayList<ContentId> ids = new ArrayList<>();
                for(Block block : blocks) {
                    for(BlockItemNews blockNews : block.getNewsItems()) {
                        ids.add(new ContentId(blockNews));
                    }
                }

                likesViewCtrl.fetchAll(ids);
            }

            // The cleaner gets the new blocks plus the number of blocks already held, and only the
            // list it returns is added.
            List<Block> blocksClear = impressionsCtrl.readAndCleanBlocksImpressions(home.blocks, blockAdapter.getBlocks().size());
            blockAdapter.addBlocks(blocksClear);

            // The first answer always allows more, whatever getPages says. With getPages 3, page 2
            // gives true and page 3 gives false; page is then incremented.
            blockAdapter.hasToLoadMore(
                    page == START_PAGE || page < home.getPages());
            page++;
        }

        @Override
        public void onError(String errorMessage) {
            // Clearing loading lets a later load-more try again; the pager is hidden behind the
            // retry layout.
            loading = false;
            swipeRefresh.setRefreshing(false);

            skeletonScreen.hide();
            progress.setVisibility(View.INVISIBLE);
            retryLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }
    };
}
