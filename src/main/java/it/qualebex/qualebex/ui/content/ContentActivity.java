/*
 * Shows one content as sideways pages, reached by two entry paths. open passes parcelled details,
 * and onCreate then calls show() at once; openUrl passes only an address, and load() fetches the
 * JSON, builds the details and adverts, then calls show(). show() rebuilds the shared pages list,
 * which PagesAdapter and showCaption both read, sets a new adapter and asks for the like status.
 * onDestroy tears down the like controller and any head-page media controller.
 */
package it.qualebex.qualebex.ui.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.ReactionCtrl;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.pages.HeadPageFragment;
import it.qualebex.qualebex.ui.content.pages.Page;
import it.qualebex.qualebex.ui.content.pages.VideoPageFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A content: opened with its details, or loaded from its API address. Its pages are swiped
 * sideways: the head page (media, author, title), a page for each video of the body, then the
 * content to read with its comments. The toolbar shares it and holds its like and dislike.
 */
public class ContentActivity extends CoreActivity implements LikesViewCtrl.LikesContainer {

    /**
     * Intent extra keys; open and openUrl write them, and onCreate reads them back.
     */
    public static final String CONTENT_KEY = "content";
    public static final String URL_KEY = "url";
    public static final String ORIGIN_KEY = "origin";
    public static final String POSITION_KEY = "position";

    /**
     * The origin of a content opened from the feed.
     */
    public static final int ORIGIN_FEED = 2;

    /**
     * Request code for the sign-in screen that isSign starts.
     */
    public static final int SIGN_REQUEST_CODE = 1234;

    /**
     * Null until load() succeeds when the screen is opened by address.
     */
    public ContentDetails details;
    public String url;
    public int origin;
    public int position;
    public List<AdResponse> adverts = new ArrayList<>();
    /**
     * Filled in place by show() and read live by PagesAdapter and showCaption, so it must be
     * rebuilt before a new adapter is set.
     */
    public final List<Page> pages = new ArrayList<>();

    public QualeBexSession session;
    public LikesViewCtrl likesViewCtrl;
    public LikeViewCtrl likeViewCtrl;
    public ToolbarViewController toolbarViewController;
    public ViewPager2 pager;
    public TextView captionView;
    public View progressView;
    public View errorView;

    public static void open(ContentDetails details, int origin, Context context) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra(CONTENT_KEY, details);
        intent.putExtra(ORIGIN_KEY, origin);
        start(intent, context);
    }

    /**
     * Without a position, 0 is passed.
     */
    public static void openUrl(String url, int origin, Context context) {
        openUrl(url, origin, 0, context);
    }

    public static void openUrl(String url, int origin, int position, Context context) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(ORIGIN_KEY, origin);
        intent.putExtra(POSITION_KEY, position);
        start(intent, context);
    }

    private static void start(Intent intent, Context context) {
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the application context.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        session = QualeBexSession.getInstance(this);
        likesViewCtrl = new LikesViewCtrl(this);
        toolbarViewController = new ToolbarViewController(this, findViewById(R.id.content_toolbar));
        pager = findViewById(R.id.content_pages);
        captionView = findViewById(R.id.content_page_caption);
        progressView = findViewById(R.id.content_progress);
        errorView = findViewById(R.id.content_error);
        // Tapping the error view retries the load with the same url.
        errorView.setOnClickListener(v -> load());
        // The comments button jumps to the last page, where the reading view with comments lives.
        findViewById(R.id.content_comments).setOnClickListener(v -> showComments());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int page) {
                // The caption follows each page change; show() sets it for page 0 directly.
                showCaption(page);
            }
        });

        // Intent extras are read only after every view is found, because show() and load() both
        // use those views.
        Intent intent = getIntent();
        details = intent.getParcelableExtra(CONTENT_KEY);
        url = intent.getStringExtra(URL_KEY);
        origin = intent.getIntExtra(ORIGIN_KEY, 0);
        position = intent.getIntExtra(POSITION_KEY, 0);
        // Parcelled details skip the network; otherwise the content is fetched from url.
        if (details != null) {
            show();
        } else {
            load();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is tracked under the name "Content" on every resume, not only the first.
        QualeBexAnalytics.getInstance(this).trackScreen(this, "Content");
    }

    /**
     * Loads the content from its address.
     */
    public void load() {
        // The error view is hidden before a retry, so only the progress shows while loading.
        errorView.setVisibility(View.GONE);
        showProgress(true);
        ContentCtrl.getContent(this, url, new CoreController.ParsedResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                showProgress(false);
                // The details get a base URL that ContentCtrl derives from the address, and show()
                // later uses it for reactions.
                details = new ContentDetails(ContentCtrl.getContentBaseUrl(url), result);
                adverts = new ArrayList<>();
                JSONArray ads = result.optJSONArray("adverts");
                // The null check sits in the loop condition, so a missing "adverts" array gives an
                // empty list. Entries that are not objects are skipped: [obj, 5, obj] gives 2
                // adverts.
                for (int i = 0; ads != null && i < ads.length(); i++) {
                    if (ads.optJSONObject(i) != null) adverts.add(new AdResponse(ads.optJSONObject(i)));
                }
                show();
            }

            @Override
            public void onError(String description) {
                // On failure the tappable error view appears; its listener calls load() again.
                showProgress(false);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the content: toolbar, pages, and the like controls once the like status is known.
     */
    public void show() {
        // Order matters: pages are rebuilt before the adapter is set, because getItemCount reads
        // pages.size() + 1.
        toolbarViewController.bind(details);
        pages.clear();
        pages.add(new HeadPageFragment.HeadPage(this, details));
        // ScrollPresenter is used here only to pull the body's videos, each becoming a page after
        // the head page.
        for (Video video : new ScrollPresenter(null, details).getVideos()) {
            pages.add(new VideoPageFragment.VideoPage(this, video.getTitle(), video));
        }
        pager.setAdapter(new PagesAdapter(this));
        showCaption(0);
        // Reactions are asked for this single content id. On success the like controller is built
        // from the first status, unless the list is empty or the screen is closing. Errors are
        // ignored, leaving likeViewCtrl null.
        new ReactionCtrl(this, details.getBaseUrl()).getItemReactions(Collections.singletonList(details.getId()), new CoreController.ParsedResponse<List<LikeStatus>>() {
            @Override
            public void onSuccess(List<LikeStatus> result) {
                if (!result.isEmpty() && !isFinishing()) {
                    likeViewCtrl = new LikeViewCtrl(ContentActivity.this, toolbarViewController.toolbarView, details, result.get(0));
                }
            }

            @Override
            public void onError(String description) {
            }
        });
    }

    public void showCaption(int page) {
        // Pages past the list, which means the final reading page, show no caption. With 2 pages,
        // page 2 gives 2 < 2, false, so the caption is hidden.
        boolean text = page < pages.size() && pages.get(page).haveText();
        captionView.setText(text ? pages.get(page).caption : "");
        captionView.setVisibility(text ? View.VISIBLE : View.GONE);
    }

    /**
     * Goes to the content to read and its comments.
     */
    public void showComments() {
        // The last index is always the reading page because the count is pages + 1. Before any
        // adapter exists, while still loading, the tap does nothing.
        if (pager.getAdapter() != null) pager.setCurrentItem(pager.getAdapter().getItemCount() - 1, true);
    }

    /**
     * True for a signed-in user; a guest is sent to sign in.
     */
    public boolean isSign() {
        // Sign-in is started for a result, but false is returned at once, so callers must stop
        // their action rather than wait.
        boolean signed = session.isLoggedIn();
        if (!signed) {
            Intent intent = new Intent(this, SignActivity.class);
            intent.putExtra("navigation_key", false);
            intent.putExtra("login_key", true);
            ActivityCompat.startActivityForResult(this, intent, SIGN_REQUEST_CODE, new Bundle());
        }
        return signed;
    }

    public void showProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public LikesViewCtrl getLikesViewCtrl() {
        return likesViewCtrl;
    }

    @Override
    public void onDestroy() {
        // Besides the like controller, each HeadPageFragment the fragment manager still holds has
        // its controller released, if it has one.
        likesViewCtrl.destroy();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HeadPageFragment && ((HeadPageFragment) fragment).headController != null) {
                ((HeadPageFragment) fragment).headController.release();
            }
        }
        super.onDestroy();
    }

    /**
     * The pages, then the content to read with its comments.
     */
    public static class PagesAdapter extends FragmentStateAdapter {

        /**
         * The activity's pages list is read directly, not copied.
         */
        public final ContentActivity activity;

        public PagesAdapter(ContentActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @NonNull
        @Override
        public Fragment createFragment(int page) {
            // Pages in the list give their own fragment. Any later index gives the reading page,
            // flagged when the screen came from the feed.
            if (page < activity.pages.size()) return activity.pages.get(page).getFragment();
            return ScrollContentAndCommentsFragment.newInstance(activity.details, activity.origin == ORIGIN_FEED);
        }

        @Override
        public int getItemCount() {
            // One extra item for the reading page: a head page plus 2 videos gives 4 items, with
            // index 3 as reading.
            return activity.pages.size() + 1;
        }
    }
}
