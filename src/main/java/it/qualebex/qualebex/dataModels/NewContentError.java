package it.qualebex.qualebex.dataModels;

/**
 * An error on one field of an upload form.
 */
public class NewContentError {

    public final NewContent.ContentId contentId;
    public final String error;

    public NewContentError(NewContent.ContentId contentId, String error) {
        this.contentId = contentId;
        this.error = error;
    }

    public NewContent.ContentId getContentId() {
        return contentId;
    }

    public String getError() {
        return error;
    }
}
