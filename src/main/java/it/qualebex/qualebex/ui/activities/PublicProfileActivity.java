/*
 * Shows another user's public profile and lets the signed-in user follow, unfollow or block them.
 * load() shows the progress views and runs the author and feed requests together through
 * MultipleCoreRequests. Their results come back in PublicProfileLoadCallback, and loadFeed()
 * separately fills the list of publications. The follow and block actions call FeedCtrl and then
 * update shared fields: followState, isFollowing, blockStatus and pendingBlock. updateResult turns
 * these fields into the result Intent. The bottom sheet menu and the header button both lead to
 * onItemClick, which either blocks or toggles follow.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ContentClickListener;
import app.clicklisteners.HeaderClickListener;
import app.listeners.ChannelProfileClickListener;
import app.listeners.ContentClickListener2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetFeedHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's public profile: picture, name, biography, the follow (or unblock) button, the menu
 * (follow or stop following, block) and what the user published and commented. Changes of follow
 * and block are handed back to the caller as the activity's result.
 */
public class PublicProfileActivity extends CoreActivity implements FeedAdapter.OnProfileFeedListener, BottomSheetFeedHolder.OnDialogClickListener {

    /**
     * Result extra keys set by updateResult. KEY_AUTHOR_ID is also the extra that startActivity
     * uses to pass the profile's user id.
     */
    public static final String BLOCK_USER_REQUEST = "BLOCK_USER_REQUEST";
    public static final String FOLLOW_USER_REQUEST = "FOLLOW_USER_REQUEST";
    public static final String KEY_AUTHOR_ID = "comment-author-id";

    /**
     * Target of a click on the picture: opens it full size.
     */
    public static class AvatarClickHandler {

        /**
         * Holds the activity for the ContentClickListener set on the picture in showAuthor.
         */
        public final PublicProfileActivity activity;

        public AvatarClickHandler(PublicProfileActivity activity) {
            this.activity = activity;
        }
    }

    public FeedCtrl feedCtrl;
    public QualeBexSession session;
    public String userId;
    public CommentAuthor author;
    public FeedModel feedModel;
    /**
     * Reset to NOT_FOLLOWABLE on each load; showFollowState sets it to FOLLOW or UNFOLLOW.
     */
    public FeedDialogViewCtrl.Follow followState = FeedDialogViewCtrl.Follow.NOT_FOLLOWABLE;
    public FeedDialogViewCtrl.Block blockStatus = FeedDialogViewCtrl.Block.UNBLOCKED;
    /**
     * A block or unblock sent and not answered yet; showAuthor applies it with the answer.
     */
    public FeedDialogViewCtrl.Block pendingBlock;
    /**
     * Read by updateResult; it is reported as followed only while the user is not blocked.
     */
    public boolean isFollowing;
    /**
     * Menu entries for the bottom sheet, rebuilt by showFollowState and set to null when the user
     * is blocked.
     */
    public List<Feed> feeds;
    public BottomFeedSheetDialog feedBottomSheet;
    public BottomFeedSheetDialog.FeedSheetAdapter userTypeAdapter;
    public final FeedAdapter adapter = new FeedAdapter(this, false);

    public View progressBackground;
    public View progressBar;
    public ImageView avatarImage;
    public TextView avatarPlaceholder;
    public TextView nameText;
    public QualeBexTextView bioText;
    public AppCompatImageView bioArrow;
    /**
     * Taken once from bioText in onCreate. updateBioLayoutParams changes only its height field; it
     * does not call setLayoutParams or request a new layout itself.
     */
    public RelativeLayout.LayoutParams bioLayoutParams;
    /**
     * What the next tap on the biography's arrow does: expand it (true) or collapse it.
     */
    public boolean expanded = true;
    public View followButton;
    public TextView followText;
    public View menuButton;
    public View blockedText;
    public RecyclerView recyclerView;

    public static void startActivity(Context context, String userId) {
        Intent intent = new Intent(context, PublicProfileActivity.class);
        intent.putExtra(KEY_AUTHOR_ID, userId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_profile);
        userId = getIntent().getStringExtra(KEY_AUTHOR_ID);
        // Without a user id there is nothing to load, so the activity closes. The return skips the
        // view setup, because load() needs userId.
        if (userId == null || userId.isEmpty()) {
            finish();
            return;
        }
        session = QualeBexSession.getInstance(this);
        feedCtrl = new FeedCtrl(this);
        CNToolbar toolbar = CNToolbar.build(this);
        // CNToolbar.build may return null, for example when the layout has no toolbar, and then
        // the title is skipped.
        if (toolbar != null) toolbar.showBack().setTitle(R.string.public_profile_title, CNToolbar.GRAVITY_CENTER);

        progressBackground = findViewById(R.id.public_profile_progress_background);
        progressBar = findViewById(R.id.public_profile_progress);
        avatarImage = findViewById(R.id.public_profile_avatar);
        avatarPlaceholder = findViewById(R.id.public_profile_avatar_placeholder);
        nameText = findViewById(R.id.public_profile_name);
        bioText = findViewById(R.id.public_profile_bio);
        bioArrow = findViewById(R.id.public_profile_bio_arrow);
        bioLayoutParams = (RelativeLayout.LayoutParams) bioText.getLayoutParams();
        followButton = findViewById(R.id.public_profile_follow_btn);
        followText = findViewById(R.id.public_profile_follow_text);
        menuButton = findViewById(R.id.public_profile_menu);
        blockedText = findViewById(R.id.public_profile_blocked);
        recyclerView = findViewById(R.id.public_profile_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The adapter is told whether this is the signed-in user's own profile, from session.isMe.
        adapter.isOwner = isPersonalProfile();

        feedBottomSheet = new BottomFeedSheetDialog(findViewById(R.id.public_profile_sheet_container));
        feedBottomSheet.listener = this;
        userTypeAdapter = feedBottomSheet.adapter;

        // The follow button stays hidden until the follow state is known, or until setIsBlock
        // shows it as an unblock button.
        followButton.setVisibility(View.GONE);
        // No menu for one's own profile, since following or blocking oneself is not offered.
        menuButton.setVisibility(isPersonalProfile() ? View.GONE : View.VISIBLE);
        followButton.setOnClickListener(new ChannelProfileClickListener(this, 3));
        menuButton.setOnClickListener(new HeaderClickListener(this, 2));
        bioArrow.setOnClickListener(new ContentClickListener2(this, bioText, 3));
        load();
    }

    /**
     * Loads the profile and whether the user is followed; then its publications.
     */
    public void load() {
        // With feedModel null, onItemClick ignores follow taps until the load callback supplies a
        // model again.
        feedModel = null;
        followState = FeedDialogViewCtrl.Follow.NOT_FOLLOWABLE;
        progressBackground.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Both requests name FeedCtrl methods by string and run together.
        // PublicProfileLoadCallback receives both, so it can use the author and the feed at the
        // same time.
        MultipleCoreRequests.CtrlRequest<CommentAuthor> authorRequest = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "getAuthor", userId);
        MultipleCoreRequests.CtrlRequest<List<FeedModel>> feedRequest = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "getUserFeeds", userId);
        new MultipleCoreRequests(authorRequest, feedRequest).start(new PublicProfileLoadCallback(this, authorRequest, feedRequest));
        // The list itself is filled by loadFeed's own getUserFeeds call, separate from the
        // combined request.
        loadFeed();
    }

    /**
     * The profile's publications and comments (the profile's own entry is not listed).
     */
    public void loadFeed() {
        feedCtrl.getUserFeeds(userId, new CoreController.ParsedResponse<List<FeedModel>>() {
            @Override
            public void onSuccess(List<FeedModel> result) {
                List<FeedModel> entries = new ArrayList<>();
                for (FeedModel model : result) {
                    // Entries of type USER are left out, so the profile's own entry does not
                    // appear in its list.
                    if (model.getFeedApi() != FeedModel.FeedType.USER) entries.add(model);
                }
                adapter.setData(entries);
            }

            @Override
            public void onError(String description) {
            }
        });
    }

    public boolean isPersonalProfile() {
        return session.isMe(userId);
    }

    public void showAuthor(CommentAuthor author) {
        this.author = author;
        nameText.setText(author.getName());
        // A non-empty picture URL shows the image and makes it clickable. Otherwise a placeholder
        // built from the name is shown.
        if (author.getPictureUrl() != null && !author.getPictureUrl().isEmpty()) {
            avatarImage.setVisibility(View.VISIBLE);
            avatarPlaceholder.setVisibility(View.GONE);
            ImageLoader.load(author.getPictureUrl(), avatarImage);
            avatarImage.setOnClickListener(new ContentClickListener(new AvatarClickHandler(this), author, 2));
        } else {
            avatarImage.setVisibility(View.GONE);
            avatarPlaceholder.setVisibility(View.VISIBLE);
            avatarPlaceholder.setText(UserUtils.getAuthorPlaceholder(author.getName()));
        }
        String biography = author.getBiography();
        bioText.setText(biography);
        // An empty biography hides the text view entirely.
        bioText.setVisibility(biography.isEmpty() ? View.GONE : View.VISIBLE);
        // The arrow starts hidden and expanded starts true; the pre-draw listener, given both
        // views, runs once the text has been laid out.
        bioArrow.setVisibility(View.GONE);
        expanded = true;
        bioText.getViewTreeObserver().addOnPreDrawListener(new PublicProfileBioPreDrawListener(this, bioArrow, bioText));
        // A block sent earlier is applied only now, when profile data arrives, and is then cleared
        // so it is applied once.
        if (pendingBlock != null) {
            setIsBlock(pendingBlock == FeedDialogViewCtrl.Block.BLOCKED);
            pendingBlock = null;
        }
    }

    /**
     * The biography shows two lines, or all of it when expand is true.
     */
    public void updateBioLayoutParams(RelativeLayout.LayoutParams params, boolean expand) {
        // A collapsed height of two lines plus vertical padding. For example, a line height of 40
        // px with 8 px top and bottom padding gives 40 * 2 + 8 + 8 = 96 px.
        params.height = expand ? ViewGroup.LayoutParams.WRAP_CONTENT : bioText.getLineHeight() * 2 + bioText.getPaddingTop() + bioText.getPaddingBottom();
    }

    public void setIsBlock(boolean blocked) {
        // Blocked: the list is hidden, the blocked text is shown and the menu items are dropped.
        // On someone else's profile, the follow button comes back styled as an unblock button.
        blockStatus = blocked ? FeedDialogViewCtrl.Block.BLOCKED : FeedDialogViewCtrl.Block.UNBLOCKED;
        blockedText.setVisibility(blocked ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(blocked ? View.GONE : View.VISIBLE);
        if (blocked) {
            feeds = null;
            if (!isPersonalProfile()) {
                followButton.setVisibility(View.VISIBLE);
                followButton.setBackground(ContextCompat.getDrawable(this, R.drawable.card_category));
                followText.setTextColor(ContextCompat.getColor(this, R.color.onboarding_category_text_color_selected));
                followText.setText(R.string.public_profile_unblock);
            }
        } else {
            // Unblocked: the follow state is read again.
            followButton.setVisibility(View.GONE);
            // load() resets followState and feedModel, shows the progress views and fetches
            // everything again.
            load();
        }
        // The caller's result is refreshed in both the blocked and the unblocked case.
        updateResult();
    }

    /**
     * Follows the user, or stops following it. A guest signs in first.
     */
    public void onFollow(final FeedModel model) {
        // A guest is sent to sign in, and nothing goes to the server.
        if (!session.isLoggedIn()) {
            SignActivity.openSign(this, false, false);
            return;
        }
        if (isPersonalProfile()) return;
        // The new state is the opposite of the model's current one: a subscribed model is
        // unfollowed.
        final boolean follow = !model.isSubscribe();
        progressBackground.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        feedCtrl.follow(model, follow, new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String message) {
                progressBackground.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // The model and the view change only after the server agrees; on error both stay
                // as they were.
                model.setIsSubscribe(follow);
                showFollowState(follow);
                updateResult();
                // A success message is shown only when it is non-empty.
                if (message != null && !message.isEmpty()) Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String description) {
                progressBackground.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getContext(), description, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The follow button and the menu after following (or not) the user.
     */
    public void showFollowState(boolean following) {
        isFollowing = following;
        followState = following ? FeedDialogViewCtrl.Follow.FOLLOW : FeedDialogViewCtrl.Follow.UNFOLLOW;
        // The menu entries depend on the state, so they are rebuilt and pushed to the sheet
        // adapter.
        feeds = Feed.getUserTypeItemList(this, following);
        userTypeAdapter.setData(feeds);
        // Following shows the inverted card with the unfollow label; not following shows the plain
        // card with the follow label.
        followButton.setBackground(ContextCompat.getDrawable(this, following ? R.drawable.card_category_inverted : R.drawable.card_category));
        followText.setTextColor(ContextCompat.getColor(this, following ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
        followText.setText(following ? R.string.tag_unfollow : R.string.tag_follow);
    }

    /**
     * Blocks the user; the profile shows as blocked once the server agreed.
     */
    public void blockUser() {
        if (!session.isLoggedIn()) {
            SignActivity.openSign(this, false, false);
            return;
        }
        progressBackground.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Recorded before the request, so the block can be applied later when profile data arrives
        // in showAuthor.
        pendingBlock = FeedDialogViewCtrl.Block.BLOCKED;
        feedCtrl.ignoreUser(userId, true, new PublicProfileBlockResponse(this));
    }

    /**
     * Tells the caller whether the user is now followed or blocked.
     */
    public void updateResult() {
        Intent data = new Intent();
        data.putExtra(KEY_AUTHOR_ID, userId);
        // A blocked user is never reported as followed. For example, isFollowing true with BLOCKED
        // gives FOLLOW_USER_REQUEST false and BLOCK_USER_REQUEST true.
        data.putExtra(FOLLOW_USER_REQUEST, isFollowing && blockStatus == FeedDialogViewCtrl.Block.UNBLOCKED);
        data.putExtra(BLOCK_USER_REQUEST, blockStatus == FeedDialogViewCtrl.Block.BLOCKED);
        setResult(RESULT_OK, data);
    }

    @Override
    public void onItemClick(Feed.FeedType type) {
        // BLOCK always blocks. Every other item toggles follow, but only after load has supplied
        // feedModel.
        if (type == Feed.FeedType.BLOCK) {
            blockUser();
        } else if (feedModel != null) {
            onFollow(feedModel);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when there is no sheet, or when the sheet's onBackPressed
        // returns true.
        if (feedBottomSheet == null || feedBottomSheet.onBackPressed()) super.onBackPressed();
    }

    @Override
    public void onTopMenuClick(FeedModel.FeedType type, ContentId contentId) {
        // A menu tap from a list item opens the same menu as the header button.
        menuButton.callOnClick();
    }

    @Override
    public void onShowProfile(String id) {
        // A tap on an empty id, or on the profile already shown, does not open a new screen.
        if (id != null && !id.isEmpty() && !id.equals(userId)) startActivity(this, id);
    }

    @Override
    public void onShowContent(FeedModel.FeedType type, String model, String domain, String id, String feedId) {
        ContentActivity.openUrl(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(domain), id), 8, this);
    }

    @Override
    public void onShowComment(FeedModel.FeedType type, String model, String domain, String id, String commentId) {
        String title = "";
        // The title comes from the last list entry whose content id matches, and stays empty if
        // none matches.
        for (FeedModel feed : adapter.items) {
            if (feed.getContentId() != null && id.equals(feed.getContentId().getId())) title = feed.getTitle();
        }
        // Opens the comment thread for the content, with the response string resource and an empty
        // final argument.
        ContentNotificationActivity.start(this, title, new ContentId(id, domain), commentId, R.string.response, "");
    }
}
