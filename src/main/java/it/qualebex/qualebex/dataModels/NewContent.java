package it.qualebex.qualebex.dataModels;

import android.graphics.drawable.Drawable;

/**
 * One row of an upload form: its kind of row, the field it fills, its labels and icon, and the
 * value typed and error shown. Value and error start empty.
 */
public class NewContent {

    public final ContentType contentType;
    public final ContentId contentId;
    public final String title;
    public String description;
    public final Drawable icon;
    public String value = "";
    public String error = "";

    public NewContent(ContentType contentType, ContentId contentId, String title, String description, Drawable icon) {
        this.contentType = contentType;
        this.contentId = contentId;
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public ContentId getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The hint shown in the field.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * The kind of row, which picks the row layout.
     */
    public enum ContentType {
        DIV, INPUT, MEDIA, POP_UP, POSITION, ACTION, SWITCH, DESCRIPTION, CALENDAR, DROP_MENU, GPS
    }

    /**
     * The form field a row fills.
     */
    public enum ContentId {
        TITLE, DESCRIPTION, DATE, POSITION, PRICE, CATEGORY, WEBSITE, MEDIA
    }
}
