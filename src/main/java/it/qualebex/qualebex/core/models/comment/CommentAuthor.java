/*
 * Holds the identity and profile fields of a comment's author, built either from a JSON object
 * sent by the server or from the signed-in user's model. Both constructors fill the same five
 * final fields, and the getters only return them.
 */
package it.qualebex.qualebex.core.models.comment;

import it.qualebex.qualebex.dataModels.UserModel;

import org.json.JSONObject;

/**
 * The author of a comment, also shown on a public profile.
 */
public class CommentAuthor {

    public final String id;
    public final String name;
    public final String pictureUrl;
    public final boolean hasPicture;
    public final String biography;

    public CommentAuthor(JSONObject author) {
        // A missing key gives an empty string here, so this path yields no null strings for absent
        // keys.
        this.id = author.optString("id", "");
        this.name = author.optString("name", "");
        this.pictureUrl = author.optString("picture_url", "");
        // When has_picture is absent, the flag comes from the URL: a non-empty picture_url gives
        // true, no picture_url gives false. This relies on pictureUrl being assigned on the line
        // above.
        this.hasPicture = author.optBoolean("has_picture", !pictureUrl.isEmpty());
        this.biography = author.optString("biography", "");
    }

    /**
     * The signed-in user as the author of a comment just written.
     */
    public CommentAuthor(UserModel user) {
        // Values are copied straight from the user model; unlike the JSON path, no empty-string
        // defaults are applied.
        this.id = user.getId();
        this.name = user.getDisplayName();
        this.pictureUrl = user.getImage();
        this.hasPicture = user.isHasImage();
        this.biography = user.getBiography();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getBiography() {
        return biography;
    }

    public boolean isHasPicture() {
        return hasPicture;
    }
}
