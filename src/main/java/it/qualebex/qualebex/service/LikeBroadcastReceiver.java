package it.qualebex.qualebex.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.ui.likedislike.LikeItemsAdapter;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the screens in step with a like changed on any of them. Each receiver listens on the
 * simple class name of its screen; send() tells every such screen. Each part given (any may be
 * null) hears of the change: the screen (a message), its likes controller, a status listener and
 * a list of contents.
 */
public class LikeBroadcastReceiver extends BroadcastReceiver {

    /**
     * A screen told of the changes sent through the broadcast.
     */
    public interface OnLikeChanged {
        void onLikeChanged(Activity activity, String message);

        void onFeedBlockUser(String authorId);

        void onFeedItemRemove(String remoteId);
    }

    public static final String EXTRA_ID = "like_content_id";
    public static final String EXTRA_DOMAIN = "like_content_domain";
    public static final String EXTRA_LIKED = "like_liked";
    public static final String EXTRA_COUNT = "like_count";
    public static final String EXTRA_MESSAGE = "like_message";
    public static final String EXTRA_BLOCK_USER = "feed_block_user";
    public static final String EXTRA_REMOVE_ITEM = "feed_remove_item";

    /**
     * The actions (screen class names) receivers listen on.
     */
    public static final Set<String> actions = new LinkedHashSet<>();

    public final Context context;
    public final OnLikeChanged listener;
    public final LikesViewCtrl likesViewCtrl;
    public final LikeStatus.Listener statusListener;
    public final LikeItemsAdapter adapter;

    public LikeBroadcastReceiver(Context context, OnLikeChanged listener, LikesViewCtrl likesViewCtrl, LikeStatus.Listener statusListener, LikeItemsAdapter adapter) {
        this.context = context;
        this.listener = listener;
        this.likesViewCtrl = likesViewCtrl;
        this.statusListener = statusListener;
        this.adapter = adapter;
        actions.add(context.getClass().getSimpleName());
    }

    /**
     * Tells every screen that the like of a content changed, with the message to show.
     */
    public static void send(Context context, LikeStatus status, String message) {
        for (String action : actions) {
            Intent intent = new Intent(action);
            intent.putExtra(EXTRA_ID, status.getId().getId());
            intent.putExtra(EXTRA_DOMAIN, status.getId().getDomain());
            intent.putExtra(EXTRA_LIKED, status.haveLike());
            intent.putExtra(EXTRA_COUNT, status.getCount());
            intent.putExtra(EXTRA_MESSAGE, message);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public void onReceive(Context ignored, Intent intent) {
        if (intent.hasExtra(EXTRA_BLOCK_USER)) {
            if (listener != null) listener.onFeedBlockUser(intent.getStringExtra(EXTRA_BLOCK_USER));
            return;
        }
        if (intent.hasExtra(EXTRA_REMOVE_ITEM)) {
            if (listener != null) listener.onFeedItemRemove(intent.getStringExtra(EXTRA_REMOVE_ITEM));
            return;
        }
        if (!intent.hasExtra(EXTRA_ID)) return;
        LikeStatus status = new LikeStatus(new ContentId(intent.getStringExtra(EXTRA_ID), intent.getStringExtra(EXTRA_DOMAIN)),
                intent.getBooleanExtra(EXTRA_LIKED, false), intent.getIntExtra(EXTRA_COUNT, 0));
        if (likesViewCtrl != null) likesViewCtrl.update(status);
        if (statusListener != null) statusListener.onChange(status);
        if (adapter != null) adapter.notifyDataSetChanged();
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        if (listener != null && message != null && context instanceof Activity) {
            listener.onLikeChanged((Activity) context, message);
        }
    }

    /**
     * Slides the view in from above its place.
     */
    public static void slideDown(View view) {
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, -Math.max(view.getHeight(), 1), 0);
        animation.setDuration(300);
        view.startAnimation(animation);
    }
}
