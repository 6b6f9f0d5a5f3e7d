/*
 * Maps one notification's JSON onto fields. Everything is final except read, which setRead changes
 * in memory only. The nested "content_id" object is parsed into a ContentId.
 */
package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * A notification of the user's list: its text, the content and comment it points to, the user
 * who caused it and whether it has been read.
 */
public class Notification {

    public final String id;
    public final String title;
    public final String link;
    public final String sourceUserId;
    public final String destinationCommentId;
    public final ContentId contentId;
    /**
     * This is the only mutable field; the other strings fall back to empty text when their keys
     * are missing.
     */
    public boolean read;

    public Notification(JSONObject notification) {
        this.id = notification.optString("id", "");
        this.title = notification.optString("title", "");
        this.link = notification.optString("link", "");
        this.sourceUserId = notification.optString("source_user_id", "");
        this.destinationCommentId = notification.optString("destination_comment_id", "");
        JSONObject contentId = notification.optJSONObject("content_id");
        // contentId is null when "content_id" is missing or is not an object, so callers must
        // check it before use.
        this.contentId = contentId != null ? new ContentId(contentId) : null;
        // A missing "read" key means unread.
        this.read = notification.optBoolean("read", false);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getDestinationCommentId() {
        return destinationCommentId;
    }

    public ContentId getContentId() {
        return contentId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
