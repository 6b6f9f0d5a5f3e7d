package it.qualebex.qualebex.ui.likedislike;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.clicklisteners.DiscussionClickListener;
import app.clicklisteners.FeedActionClickListener;
import app.listeners.CommentFeedClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ReactionCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.VolleyUi;

/**
 * The like and dislike buttons of one content (ids like_button, like_count, dislike_button inside
 * the given view). In a list or a block they follow the screen's LikesViewCtrl; on the content
 * screen they send the like of that content themselves, through reactionCtrl.
 */
public class LikeViewCtrl {

    /**
     * The like state of the content on screen (content screen only).
     */
    public static boolean isLiked;
    public static int likesCount;

    public final View view;
    public final ImageView likeButton;
    public final TextView likeCount;
    public final View dislikeButton;
    public final boolean showCount;
    public final boolean dark;
    public final QualeBexSession session;
    public final UserModel user;
    public final ContentId contentId;

    /**
     * Content screen: the content and the controller its like is sent through.
     */
    public ContentDetails content;
    public ReactionCtrl reactionCtrl;

    /**
     * List or block: the status from the screen's likes controller, and the state shown.
     */
    public LikeStatus likeStatus;
    public boolean liked;

    /**
     * A like control in a list or a block, driven by the screen's LikesViewCtrl.
     */
    public LikeViewCtrl(LikesViewCtrl likesViewCtrl, View view, ContentId contentId, boolean showCount, boolean dark) {
        this.view = view;
        this.contentId = contentId;
        this.showCount = showCount;
        this.dark = dark;
        session = QualeBexSession.getInstance(view.getContext());
        user = session.getUser();
        likeButton = view.findViewById(R.id.like_button);
        likeCount = view.findViewById(R.id.like_count);
        dislikeButton = view.findViewById(R.id.dislike_button);
        if (likeButton != null) likeButton.setOnClickListener(new FeedActionClickListener(this, likesViewCtrl, 3));
        if (dislikeButton != null) dislikeButton.setOnClickListener(new DiscussionClickListener(this, dislikeButton, 3));
        setStatus(likesViewCtrl.getStatus(contentId));
    }

    /**
     * The like control of the content screen: it starts from the content's status and sends the
     * like itself.
     */
    public LikeViewCtrl(VolleyUi ui, View view, ContentDetails content, LikeStatus status) {
        this.view = view;
        this.content = content;
        this.contentId = status.getId();
        this.showCount = true;
        this.dark = false;
        session = QualeBexSession.getInstance(view.getContext());
        user = session.getUser();
        reactionCtrl = new ReactionCtrl(ui, content.getBaseUrl());
        likeButton = view.findViewById(R.id.like_button);
        likeCount = view.findViewById(R.id.like_count);
        dislikeButton = view.findViewById(R.id.dislike_button);
        isLiked = status.haveLike();
        setLikesCount(status.getCount());
        likeStatus = status;
        if (likeButton != null) likeButton.setOnClickListener(new CommentFeedClickListener(this, 6));
        if (dislikeButton != null) dislikeButton.setOnClickListener(new DiscussionClickListener(this, dislikeButton, 3));
        if (isLiked) showLiked(); else showUnliked();
    }

    public static void setLikesCount(int count) {
        likesCount = Math.max(0, count);
    }

    /**
     * A new status from the likes controller (null: not known yet).
     */
    public void setStatus(LikeStatus status) {
        likeStatus = status;
        liked = status != null && status.haveLike();
        show(status != null ? status.getCount() : 0);
    }

    public void show(int count) {
        if (likeButton != null) {
            AnimUtils.fillLike(likeButton.getContext(), likeButton, liked, false);
            if (!liked && dark) likeButton.setColorFilter(ContextCompat.getColor(likeButton.getContext(), R.color.light_white));
        }
        if (likeCount != null) {
            likeCount.setText(String.valueOf(count));
            likeCount.setVisibility(showCount && count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void showLiked() {
        liked = true;
        show(likesCount);
        if (likeButton != null) AnimUtils.bounce(likeButton);
    }

    public void showUnliked() {
        liked = false;
        show(likesCount);
    }

    /**
     * The view the "save your favourites" tip points at.
     */
    public View getBookmarkView() {
        return likeButton != null ? likeButton : view;
    }
}
