package it.qualebex.qualebex.ui.likedislike;

import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.likelisteners.LikeToggleListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ReactionCtrl;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The likes of the contents a screen shows: their statuses fetched in bulk, the like controls
 * bound to them, and the like toggled by the user. Changes reach the other screens through the
 * like broadcast, and this screen's controls in step from it.
 */
public class LikesViewCtrl extends UICtrl {

    /**
     * A screen that holds a likes controller.
     */
    public interface LikesContainer {
        LikesViewCtrl getLikesViewCtrl();
    }

    public final CoreActivity activity;
    public final Map<String, LikeStatus> statuses = new HashMap<>();
    public final List<LikeViewCtrl> likeViews = new ArrayList<>();
    public final LikeBroadcastReceiver receiver;

    public LikesViewCtrl(CoreActivity activity) {
        super(activity);
        this.activity = activity;
        receiver = new LikeBroadcastReceiver(activity, null, this, null, null);
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(activity.getClass().getSimpleName()));
    }

    public LikeStatus getStatus(ContentId contentId) {
        return statuses.get(LikeStatus.key(contentId));
    }

    /**
     * Binds the like controls found in view to the content.
     */
    public LikeViewCtrl bind(View view, ContentId contentId, boolean showCount, boolean dark) {
        LikeViewCtrl likeViewCtrl = new LikeViewCtrl(this, view, contentId, showCount, dark);
        likeViews.add(likeViewCtrl);
        if (getStatus(contentId) == null) {
            List<ContentId> ids = new ArrayList<>();
            ids.add(contentId);
            fetchAll(ids);
        }
        return likeViewCtrl;
    }

    /**
     * Asks the like statuses of the contents, one request per site.
     */
    public void fetchAll(List<ContentId> ids) {
        Map<String, List<String>> byDomain = new LinkedHashMap<>();
        for (ContentId id : ids) {
            if (id == null || id.getDomain() == null || id.getId() == null) continue;
            List<String> domainIds = byDomain.get(id.getDomain());
            if (domainIds == null) {
                domainIds = new ArrayList<>();
                byDomain.put(id.getDomain(), domainIds);
            }
            if (!domainIds.contains(id.getId())) domainIds.add(id.getId());
        }
        for (Map.Entry<String, List<String>> entry : byDomain.entrySet()) {
            new ReactionCtrl(activity, APICtrl.getBaseUrlFromDomain(entry.getKey())).getItemReactions(entry.getValue(), new ParsedResponse<List<LikeStatus>>() {
                @Override
                public void onSuccess(List<LikeStatus> result) {
                    for (LikeStatus status : result) update(status);
                }

                @Override
                public void onError(String description) {
                }
            });
        }
    }

    /**
     * Likes the content of the status when it is not liked, else takes the like back. A guest is
     * sent to sign in first.
     */
    public void toggle(LikeStatus status, LikeToggleListener listener) {
        if (!getSession().isLoggedIn()) {
            SignActivity.openSign(activity, false, true);
            listener.onError(null);
            return;
        }
        final boolean like = !status.haveLike();
        // Every control of the content shows the expected state at once.
        for (LikeViewCtrl likeView : likeViews) {
            if (LikeStatus.key(likeView.contentId).equals(LikeStatus.key(status.getId()))) {
                likeView.liked = like;
                likeView.show(Math.max(0, status.getCount() + (like ? 1 : -1)));
            }
        }
        ReactionCtrl reactionCtrl = new ReactionCtrl(activity, APICtrl.getBaseUrlFromDomain(status.getId().getDomain()));
        ParsedResponse<LikeStatus> callback = new ParsedResponse<LikeStatus>() {
            @Override
            public void onSuccess(LikeStatus result) {
                update(result);
                if (activity instanceof LikeStatus.Listener) ((LikeStatus.Listener) activity).onChange(result);
                LikeBroadcastReceiver.send(activity, result, activity.getString(result.haveLike() ? R.string.like_added : R.string.like_removed));
                listener.onSuccess(result);
            }

            @Override
            public void onError(String description) {
                update(status);
                listener.onError(description);
            }
        };
        if (like) {
            reactionCtrl.addItemReaction(status.getId().getId(), callback);
        } else {
            reactionCtrl.removeItemReaction(status.getId().getId(), callback);
        }
    }

    /**
     * Stores a status and shows it on every control bound to its content.
     */
    public void update(LikeStatus status) {
        statuses.put(LikeStatus.key(status.getId()), status);
        for (LikeViewCtrl likeView : likeViews) {
            if (LikeStatus.key(likeView.contentId).equals(LikeStatus.key(status.getId()))) {
                likeView.setStatus(status);
            }
        }
    }

    /**
     * Forgets the bound controls and the statuses, e.g. when the list they belong to goes away.
     */
    public void clear() {
        likeViews.clear();
        statuses.clear();
    }

    /**
     * Stops listening to the like broadcast; the screen is going away.
     */
    public void destroy() {
        clear();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }
}
