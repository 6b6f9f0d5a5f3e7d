package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.clicklisteners.NotificationClickListener;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;
import it.qualebex.network.uielements.CoreFragment;

import org.json.JSONException;

import ui.handlers.ContentClickListener;

/**
 * One page of the home or of a channel: a block shown by the fragment of its type. The fragment
 * inflates its layout, finds the layout's toolbar and binds the block once the view exists.
 */
public abstract class BlockFragment extends CoreFragment {

    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;

    public static final String ARG_COMMENTS_ENABLED = "block.comments.enabled";

    public static final String TYPE_HEADLINE = "HEADLINE";
    public static final String TYPE_NEWS_SINGLE = "NEWS_SINGLE";
    public static final String TYPE_NEWS_DOUBLE = "NEWS_DOUBLE";
    public static final String TYPE_GALLERY_IMAGES = "GALLERY_IMAGES";
    public static final String TYPE_GALLERY_VIDEO = "GALLERY_VIDEO";
    public static final String TYPE_VERTICAL_VIDEO = "VERTICAL_VIDEO";
    public static final String TYPE_VIDEO = "VIDEO";
    public static final String TYPE_INFOGRAPHIC = "INFOGRAPHIC";
    public static final String TYPE_EVENTS = "EVENTS";
    public static final String TYPE_SOCIAL = "SOCIAL";
    public static final String TYPE_WEB = "WEB";
    public static final String TYPE_ADVERT = "ADVERT";

    /**
     * The host screen's bottom bar, shown or hidden by the block on screen.
     */
    public interface ToolbarActivity {

        void setToolbarVisibility(boolean visible);
    }

    public Block data;
    public boolean commentsEnabled;
    @Nullable
    public CNToolbar toolbar;
    @Nullable
    public LikeViewCtrl likeViewCtrl;

    /**
     * The fragment that shows a block of this type; an unknown type is shown as a single news.
     */
    public static BlockFragment getInstance(Block block, boolean commentsEnabled) {
        BlockFragment fragment;
        String type = block.getType() != null ? block.getType().toUpperCase() : "";
        switch (type) {
            case TYPE_HEADLINE:
                fragment = new HeadlineFragment();
                break;
            case TYPE_NEWS_DOUBLE:
                fragment = new NewsDoubleFragment();
                break;
            case TYPE_GALLERY_IMAGES:
                fragment = new ImageGalleryFragment();
                break;
            case TYPE_GALLERY_VIDEO:
                fragment = new VideoGalleryFragment();
                break;
            case TYPE_VERTICAL_VIDEO:
                fragment = new VerticalVideoFragment();
                break;
            case TYPE_VIDEO:
                fragment = new SingleVideoFragment();
                break;
            case TYPE_INFOGRAPHIC:
                fragment = new InfographicGalleryFragment();
                break;
            case TYPE_EVENTS:
                fragment = new EventsFragment();
                break;
            case TYPE_SOCIAL:
                fragment = new SocialFragment();
                break;
            case TYPE_WEB:
                fragment = new CustomWebViewFragment();
                break;
            case TYPE_ADVERT:
                fragment = new AdvertFragment();
                break;
            case TYPE_NEWS_SINGLE:
            default:
                fragment = new NewsSingleFragment();
                break;
        }
        Bundle args = new Bundle();
        args.putBoolean(ARG_COMMENTS_ENABLED, commentsEnabled);
        fragment.setArguments(args);
        fragment.data = block;
        fragment.commentsEnabled = commentsEnabled;
        return fragment;
    }

    public abstract int getLayoutResource();

    public abstract void bind(Block data) throws JSONException;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) commentsEnabled = getArguments().getBoolean(ARG_COMMENTS_ENABLED, commentsEnabled);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = CNToolbar.build(getActivity(), view);
        // A fragment the system rebuilt without its block has nothing to show.
        if (data == null) return;
        try {
            bind(data);
        } catch (JSONException e) {
            Log.e(getClass().getSimpleName(), "block data: " + e.getMessage());
        }
    }

    /**
     * The pager resumes only the page on screen: the host's bar follows it also when the block
     * was built after its selection (and so missed onShow).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isResumed() && getView() != null && getView().isShown() && getActivity() instanceof ToolbarActivity) ((ToolbarActivity) getActivity()).setToolbarVisibility(isToolbarVisible());
    }

    /**
     * Whether the host's bottom bar is shown while this block is on screen.
     */
    public boolean isToolbarVisible() {
        return true;
    }

    /**
     * The block became the page on screen.
     */
    public void onShow() {
        if (getActivity() instanceof ToolbarActivity) ((ToolbarActivity) getActivity()).setToolbarVisibility(isToolbarVisible());
    }

    /**
     * The block left the screen.
     */
    public void onHide() {
    }

    /**
     * A swipe on this page settled past the middle.
     */
    public void onScrollFinished() {
    }

    /**
     * The pager came to rest on this block, coming from position previous.
     */
    public void onSelect(int current, int previous) {
        if (getActivity() instanceof MainActivity && current != previous) {
            FeatureDiscovery.onBlockPageSelected(current, likeViewCtrl, (MainActivity) getActivity());
        }
    }

    /**
     * A tap on view opens the item's content.
     */
    public void bindClick(@Nullable View view, BlockItemNews item) {
        if (view == null || item == null) return;
        int position = data != null ? Math.max(0, data.getNewsItems().indexOf(item)) : 0;
        view.setOnClickListener(new ContentClickListener(item, position, view));
    }

    /**
     * Binds the like controls inside view to the item, through the host's likes controller.
     */
    public void bindLike(View view, BlockItemNews item, boolean showCount, boolean dark) {
        if (view == null || item == null || !(getActivity() instanceof LikesViewCtrl.LikesContainer)) return;
        LikesViewCtrl likes = ((LikesViewCtrl.LikesContainer) getActivity()).getLikesViewCtrl();
        if (likes == null) return;
        likeViewCtrl = likes.bind(view, new ContentId(item), showCount, dark);
    }

    /**
     * The block's action (its channel) as a "see all" text button in the toolbar.
     */
    public void setAction(Channel action, boolean dark) {
        if (toolbar == null || action == null) return;
        toolbar.setAction(getString(it.qualebex.qualebex.R.string.block_see_all), new NotificationClickListener(this, action, 3));
        if (dark) toolbar.setTitleColor(it.qualebex.qualebex.R.color.light_white);
    }

    /**
     * Opens a channel from a block: through the main screen when it hosts the block, else in its
     * own channel screen.
     */
    public void openChannel(@Nullable Channel channel) {
        if (channel == null) return;
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).openChannel(channel);
        } else if (activity != null) {
            ChannelActivity.start(channel, activity);
        }
    }

    /**
     * Starts the first-run tour of the main screen when it is due.
     */
    public void showFeatureDiscover() {
        if (getActivity() instanceof MainActivity) {
            FeatureDiscovery.onHomePageTooltip(likeViewCtrl, (MainActivity) getActivity());
        }
    }
}
