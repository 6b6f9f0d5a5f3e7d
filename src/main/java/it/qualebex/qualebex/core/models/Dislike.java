package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * A kind of content the user can switch off (a category, a topic), with its current state.
 */
public class Dislike {

    public final String id;
    public final String title;
    public final String image;
    public final boolean enabled;

    public Dislike(JSONObject dislike) {
        this.id = dislike.optString("id", "");
        this.title = dislike.optString("title", "");
        this.image = dislike.optString("image", "");
        this.enabled = dislike.optBoolean("enabled", false);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Two dislikes are the same when their ids are.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Dislike && id.equals(((Dislike) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
