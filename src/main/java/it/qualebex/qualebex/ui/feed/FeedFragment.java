/*
 * Shows the signed-in user's feed as a paged list: getPage asks FeedCtrl for the next page and
 * appends it to the FeedAdapter, and the adapter's clicks come back here to open a profile, a
 * content, a comment or the bottom sheet through FeedDialogViewCtrl. onViewCreated builds the
 * controllers and binds the toolbar and sign-in views before handing over to RecyclerFragment. A
 * reload is pending when the static isFromSettings flag, which other screens set through
 * setIsFromSettings, or needsRefresh is true. onResume and onHiddenChanged both pass through
 * refreshIfNeeded, which turns that pending state into a first-page request.
 */
package it.qualebex.qualebex.ui.feed;

import android.app.AlertDialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.os.Bundle;

import app.listeners.CommentFeedClickListener;
import app.listeners.FormClickListener2;
import app.listeners.NavigationClickListener;
import app.listeners.OnboardingClickListener;
import app.ui.listeners.SettingsActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.NewContentActivity;
import it.qualebex.qualebex.ui.activities.NewProductActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed tab of the main screen: what the users, channels, zones and tags the user follows
 * published, page by page. A guest is asked to sign in; an empty feed offers the feed wizard. The
 * toolbar adds a content and edits the followed zone; an entry's menu opens the feed's bottom
 * sheet for its user.
 */
public class FeedFragment extends RecyclerFragment implements FeedAdapter.OnFeedClickListener {

    /**
     * The feed's own actions.
     */
    public interface FeedEventListener {
        void onAddContentMenu();
    }

    /**
     * Set when the user left the feed for a screen that can change what it shows (sign-in,
     * followed contents, zones): the feed is loaded again when it shows next.
     */
    public static boolean isFromSettings;

    /**
     * Built with this fragment as its OnFeedClickListener, so every click on a feed entry arrives
     * in the overrides at the end of this class.
     */
    public final FeedAdapter adapter = new FeedAdapter(this);
    public FeedCtrl feedCtrl;
    public FeedDialogViewCtrl dialogViewCtrl;
    public FeedEventListener listener;
    public View actionView;
    public View signInContainer;
    public View fabView;
    public View labelView;
    /**
     * When true, the next refreshIfNeeded reloads the first page; it stays true while recyclerView
     * is still null, so the reload waits for the list instead of being lost.
     */
    public boolean needsRefresh;
    /**
     * Recorded on the first page for a guest, so that onPageLoaded can hide the empty view while
     * the sign-in container is shown in its place.
     */
    public boolean promptSignIn;

    public static FeedFragment getInstance() {
        return new FeedFragment();
    }

    public static void setIsFromSettings(boolean fromSettings) {
        isFromSettings = fromSettings;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feed;
    }

    @Override
    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        feedCtrl = new FeedCtrl(this);
        // The listener is only a method reference to showAddContentMenu.
        listener = this::showAddContentMenu;
        // The host must be a MainActivity, or this cast throws; the bottom sheet belongs to the
        // activity and is shared with it.
        BottomFeedSheetDialog sheetDialog = ((MainActivity) requireActivity()).getFeedSheetDialog();
        dialogViewCtrl = new FeedDialogViewCtrl(this, sheetDialog);
        fabView = view.findViewById(R.id.toolbar_fab_btn);
        labelView = view.findViewById(R.id.feed_toolbar_desc);
        signInContainer = view.findViewById(R.id.feed_sign_in_container);
        actionView = view.findViewById(R.id.feed_sign_in_btn);
        fabView.setOnClickListener(new SettingsActionClickListener(this, 4));
        labelView.setOnClickListener(new NavigationClickListener(this, 2));
        actionView.setOnClickListener(new FormClickListener2(this, 2));
        view.findViewById(R.id.feed_sign_in_text).setOnClickListener(new CommentFeedClickListener(this, 4));
        view.findViewById(R.id.feed_wizard_btn).setOnClickListener(new OnboardingClickListener(this, 3));
        // getPage reads signInContainer and feedCtrl, so both are assigned before the base class
        // sets up the list.
        super.onViewCreated(view, savedInstanceState);
        // The feed's first show (MainActivity only reaches an already added feed).
        onFeedWalkThroughStep();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from another activity lands here, for example after the sign-in screen opened
        // by showAddContentMenu.
        refreshIfNeeded();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A tab switch that only hides and shows the fragment never reaches onResume, so the
        // reload check is repeated here.
        if (!hidden) refreshIfNeeded();
    }

    private void refreshIfNeeded() {
        // The static flag is cleared as soon as it is read, so a later resume does not reload
        // again; it becomes needsRefresh so it still holds if the list is not ready yet.
        if (isFromSettings) {
            isFromSettings = false;
            needsRefresh = true;
        }
        if (needsRefresh && recyclerView != null) {
            needsRefresh = false;
            requestFirstPage();
        }
    }

    @Override
    public boolean getPage(int totalCount) {
        boolean signedIn = QualeBexSession.getInstance(requireContext()).isLoggedIn();
        // totalCount 0 marks the first page: the sign-in prompt is set for this load and the old
        // entries are dropped, so a reload replaces the list instead of appending to it.
        if (totalCount == 0) {
            promptSignIn = !signedIn;
            signInContainer.setVisibility(promptSignIn ? View.VISIBLE : View.GONE);
            adapter.setData(new ArrayList<>());
        }
        // A guest has no feed; a short page was the last one.
        if (!signedIn || totalCount % PAGE_SIZE != 0) return false;
        // The next page number is derived from the count already loaded: with a page size of 20, a
        // count of 40 asks for page 3, while a count of 45 has already stopped above.
        feedCtrl.getFeed(totalCount / PAGE_SIZE + 1, new CoreController.ParsedResponse<List<FeedModel>>() {
            @Override
            public void onSuccess(List<FeedModel> feeds) {
                adapter.addData(feeds);
                onPageLoaded();
            }

            @Override
            public void onError(String description) {
                // An error adds no entries, but it still ends with onPageLoaded, as a success
                // does.
                onPageLoaded();
            }
        });
        // true is returned only when a request was actually sent.
        return true;
    }

    @Override
    public void onPageLoaded() {
        super.onPageLoaded();
        // A guest sees the sign-in container, so the empty view is kept hidden.
        if (emptyView != null && promptSignIn) emptyView.setVisibility(View.GONE);
    }

    /**
     * The walkthrough of the feed's toolbar, shown once.
     */
    public void onFeedWalkThroughStep() {
        // fabView is null until onViewCreated has run, and the walkthrough needs a MainActivity.
        if (getActivity() instanceof MainActivity && fabView != null) {
            FeatureDiscovery.onFeedWalkThroughStep((MainActivity) getActivity(), fabView, labelView);
        }
    }

    public void onFeedBlockUser(String authorId) {
        // Drops every entry whose source user is authorId.
        adapter.removeUser(authorId);
    }

    public void onFeedItemRemove(String remoteId) {
        adapter.removeContent(remoteId);
    }

    public void scrollToTop() {
        // The cast assumes the list uses a LinearLayoutManager; an offset of 0 puts the first
        // entry flush with the top edge.
        if (recyclerView != null) ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    /**
     * The kinds of content a user can send: a report or a listing. A guest signs in first.
     */
    public void showAddContentMenu() {
        // A detached fragment has no context, so nothing is shown.
        if (getContext() == null) return;
        if (!QualeBexSession.getInstance(getContext()).isLoggedIn()) {
            SignActivity.openSign(getContext(), false, false);
            // The flag makes the feed reload when it shows again after the sign-in screen.
            setIsFromSettings(true);
            return;
        }
        String[] kinds = {getString(R.string.feed_add_content), getString(R.string.feed_add_product)};
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.feed_add_title)
                .setItems(kinds, (dialog, which) -> {
                    // which is the index in kinds: 0 is a new content, anything else a new
                    // product.
                    if (which == 0) NewContentActivity.start(getContext());
                    else NewProductActivity.start(getContext());
                })
                .show();
    }

    @Override
    public void onTopMenuClick(FeedModel.FeedAction action, ContentId contentId) {
        // Only the user id is passed on; the controller loads that user's follow state before the
        // sheet opens.
        dialogViewCtrl.open(contentId.getId());
    }

    @Override
    public void onShowProfile(String userId) {
        // A null or empty user id opens nothing.
        if (getContext() != null && userId != null && !userId.isEmpty()) PublicProfileActivity.startActivity(getContext(), userId);
    }

    @Override
    public void onShowContent(FeedModel.FeedAction action, String model, String domain, String id, String feedId) {
        // The content URL is built from the base URL of the entry's domain and the content id.
        if (getContext() != null) ContentActivity.openUrl(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(domain), id), 8, getContext());
    }

    @Override
    public void onShowComment(FeedModel.FeedAction action, String model, String domain, String id, String commentId) {
        if (getContext() == null) return;
        String title = "";
        // Every entry is scanned and the last one whose content id matches gives the title; with
        // no match the title stays empty.
        for (FeedModel feed : adapter.items) {
            if (feed.getContentId() != null && id.equals(feed.getContentId().getId())) title = feed.getTitle();
        }
        ContentNotificationActivity.start(getContext(), title, new ContentId(id, domain), commentId, R.string.response, "");
    }
}
