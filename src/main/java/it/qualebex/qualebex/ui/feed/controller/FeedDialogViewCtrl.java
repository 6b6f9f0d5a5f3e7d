/*
 * Fills and answers the feed's bottom sheet for one user at a time. open resets the stored user
 * and follow state, asks FeedCtrl for the user's feeds, picks the first one that can be followed
 * and then fills and opens the sheet. The constructor registers this object as the sheet's
 * listener, so onItemClick receives the chosen entry and calls FeedCtrl to block, follow or stop
 * following, reporting the outcome in a toast. userId, userFeed and followState are shared between
 * open and onItemClick, so onItemClick acts on the last user opened.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.content.Context;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetFeedHolder;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

/**
 * Drives the feed's bottom sheet for one user: loads whether the user is followed, fills the
 * sheet with follow or stop following, and block, and carries out the chosen entry.
 */
public class FeedDialogViewCtrl implements BottomSheetFeedHolder.OnDialogClickListener {

    /**
     * Whether a user is followed, or cannot be followed.
     */
    public enum Follow {
        FOLLOW, UNFOLLOW, NOT_FOLLOWABLE
    }

    /**
     * Whether a user is blocked.
     */
    public enum Block {
        BLOCKED, UNBLOCKED
    }

    public final VolleyUi ui;
    public final BottomFeedSheetDialog dialog;
    public final FeedCtrl feedCtrl;
    public String userId;
    public FeedModel userFeed;
    /**
     * Stays NOT_FOLLOWABLE unless open finds a feed of the user that can be followed.
     */
    public Follow followState = Follow.NOT_FOLLOWABLE;

    public FeedDialogViewCtrl(VolleyUi ui, BottomFeedSheetDialog dialog) {
        this.ui = ui;
        this.dialog = dialog;
        this.feedCtrl = new FeedCtrl(ui);
        // From here on, the sheet's clicks arrive in onItemClick.
        dialog.listener = this;
    }

    /**
     * Opens the sheet for the user once its follow state is known.
     */
    public void open(final String userId) {
        this.userId = userId;
        this.userFeed = null;
        // Cleared before the request, so a late click cannot act on the previous user's feed.
        this.followState = Follow.NOT_FOLLOWABLE;
        feedCtrl.getUserFeeds(userId, new CoreController.ParsedResponse<List<FeedModel>>() {
            @Override
            public void onSuccess(List<FeedModel> feeds) {
                for (FeedModel model : feeds) {
                    // The first feed that can be followed decides the state; the rest are ignored.
                    if (!model.isNotSubscribable()) {
                        userFeed = model;
                        followState = model.isSubscribe() ? Follow.FOLLOW : Follow.UNFOLLOW;
                        break;
                    }
                }
                // The flag tells the list whether the user is already followed.
                List<Feed> items = Feed.getUserTypeItemList(ui.getContext(), followState == Follow.FOLLOW);
                // A user that cannot be followed (the user itself, or any user for a guest)
                // offers only blocking.
                if (followState == Follow.NOT_FOLLOWABLE) items.remove(0);
                // The sheet opens only after the state is known; on an error only a toast is
                // shown.
                dialog.setData(items);
                dialog.onOpenDialog();
            }

            @Override
            public void onError(String description) {
                toast(description);
            }
        });
    }

    @Override
    public void onItemClick(Feed.FeedType type) {
        // The id is captured now, so a later open for another user does not change which user the
        // callback removes from the feed.
        final String blockedId = userId;
        if (type == Feed.FeedType.BLOCK) {
            feedCtrl.ignoreUser(blockedId, true, new CoreController.ParsedResponse<CommentAuthor>() {
                @Override
                public void onSuccess(CommentAuthor author) {
                    toast(ui.getContext().getString(R.string.feed_user_blocked, author.getName()));
                    // The entries are removed from the feed only when the context is the
                    // MainActivity.
                    if (ui.getContext() instanceof MainActivity) ((MainActivity) ui.getContext()).onFeedBlockUser(blockedId);
                }

                @Override
                public void onError(String description) {
                    toast(description);
                }
            });
        } else if (userFeed != null) {
            // Any kind other than FOLLOW and BLOCK means stop following; without a followable feed
            // nothing is sent.
            final boolean follow = type == Feed.FeedType.FOLLOW;
            feedCtrl.follow(userFeed, follow, new CoreController.ParsedResponse<String>() {
                @Override
                public void onSuccess(String message) {
                    // The local state changes only after the server accepts, so the next sheet for
                    // this feed offers the right entry.
                    userFeed.setIsSubscribe(follow);
                    toast(message);
                }

                @Override
                public void onError(String description) {
                    toast(description);
                }
            });
        }
    }

    private void toast(String message) {
        Context context = ui.getContext();
        // A missing context or an empty message shows nothing.
        if (context != null && message != null && !message.isEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
