package it.qualebex.qualebex.core.models.comment;

import org.json.JSONObject;

/**
 * What the user may do in a content's comments, and where they are: the API root and the content
 * id.
 */
public class CommentsOptions {

    public final String baseUrl;
    public final String contentId;
    public final boolean canWrite;
    public final boolean canAnswer;

    public CommentsOptions(String baseUrl, String contentId, JSONObject options) {
        this.baseUrl = baseUrl;
        this.contentId = contentId;
        this.canWrite = options.optBoolean("can_write", false);
        this.canAnswer = options.optBoolean("can_answer", false);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public boolean canWrite() {
        return canWrite;
    }

    public boolean canAnswer() {
        return canAnswer;
    }
}
