package it.qualebex.qualebex.ui.likedislike;

import it.qualebex.qualebex.core.models.ContentId;

import org.json.JSONObject;

/**
 * The like state of one content: whether the user likes it and how many people do.
 */
public class LikeStatus {

    /**
     * Told when a like status changed.
     */
    public interface Listener {
        void onChange(LikeStatus status);
    }

    public final ContentId id;
    public final boolean like;
    public final int count;

    public LikeStatus(ContentId id, boolean like, int count) {
        this.id = id;
        this.like = like;
        this.count = count;
    }

    /**
     * {"id": "1001", "domain": "www.news-portal.example", "liked": true, "likes_count": 3}
     */
    public LikeStatus(JSONObject status) {
        this(new ContentId(status.optString("id"), status.optString("domain")), status.optBoolean("liked"), status.optInt("likes_count"));
    }

    public ContentId getId() {
        return id;
    }

    public boolean haveLike() {
        return like;
    }

    public int getCount() {
        return count;
    }

    /**
     * The key a status is stored under: the domain and the id of its content.
     */
    public static String key(ContentId id) {
        return id.getDomain() + "/" + id.getId();
    }
}
