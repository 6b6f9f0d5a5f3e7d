/*
 * Builds comment trees in two ways: from the server's JSON, recursing through "replies", or
 * locally for a comment the user has just posted. Text, author and ids are fixed. Only the like
 * count and liked flag change, through setLiked.
 */
package it.qualebex.qualebex.core.models.comment;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.UserModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A comment of a content, with its replies.
 */
public class Comment {

    public final String id;
    public final String contentId;
    public final String domain;
    public final CommentAuthor author;
    public final String content;
    public final Date created;
    public final String parentAuthorName;
    public final boolean ignored;
    /**
     * Only the JSON constructor fills this list, so a locally written comment starts with no
     * sub-comments.
     */
    public final List<Comment> subComments = new ArrayList<>();
    public int likesCount;
    public boolean liked;

    /**
     * A comment from the comments list; its "replies" are read as sub-comments whose parent author
     * is this comment's author.
     */
    public Comment(JSONObject comment, String parentAuthorName) {
        this.id = comment.optString("id", "");
        this.contentId = comment.optString("content_id", "");
        this.domain = comment.optString("domain", "");
        JSONObject author = comment.optJSONObject("author");
        // A missing author object is replaced by an empty one, so author is never null for
        // comments read from JSON.
        this.author = new CommentAuthor(author != null ? author : new JSONObject());
        this.content = comment.optString("content", "");
        // Parsing is left to ContentDetails.parseDate, and an absent "created" key is passed to it
        // as an empty string.
        this.created = ContentDetails.parseDate(comment.optString("created", ""));
        this.parentAuthorName = parentAuthorName;
        this.ignored = comment.optBoolean("ignored", false);
        this.likesCount = comment.optInt("likes_count", 0);
        this.liked = comment.optBoolean("liked", false);
        JSONArray replies = comment.optJSONArray("replies");
        // Each reply goes through this same constructor, so nesting goes as deep as the JSON does.
        // Non-object entries are skipped.
        if (replies != null)
            for (int i = 0; i < replies.length(); i++)
                if (replies.optJSONObject(i) != null)
                    subComments.add(new Comment(replies.optJSONObject(i), this.author.getName()));
    }

    /**
     * A comment the signed-in user has just written, as a reply to parent when it is not null.
     */
    public Comment(UserModel author, String text, String id, String contentId, Comment parent) {
        this.id = id;
        this.contentId = contentId;
        // A top-level local comment has a null domain and a null parentAuthorName, while comments
        // read from JSON default those strings to empty text.
        this.domain = parent != null ? parent.domain : null;
        this.author = new CommentAuthor(author);
        this.content = text;
        // The creation time is the device's current time when the object is built.
        this.created = new Date();
        this.parentAuthorName = parent != null ? parent.getAuthor().getName() : null;
        this.ignored = false;
        this.likesCount = 0;
        this.liked = false;
    }

    public String getId() {
        return id;
    }

    public String getContentId() {
        return contentId;
    }

    public String getDomain() {
        return domain;
    }

    public CommentAuthor getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public Date getCreated() {
        return created;
    }

    public String getParentAuthorName() {
        return parentAuthorName;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public List<Comment> getSubComments() {
        return subComments;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public boolean getLiked() {
        return liked;
    }

    /**
     * Sets the liked state and moves the like count by delta (1 or -1).
     */
    public void setLiked(boolean liked, int delta) {
        this.liked = liked;
        // delta is added exactly as given. For example, likesCount 4 with setLiked(true, 1)
        // becomes 5, and a following setLiked(false, -1) brings it back to 4.
        this.likesCount += delta;
    }
}
