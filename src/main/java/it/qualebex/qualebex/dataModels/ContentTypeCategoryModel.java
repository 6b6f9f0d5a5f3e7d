package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * A category the user can upload a content in: name is its key, title its label, image its icon
 * URL.
 */
public class ContentTypeCategoryModel {

    public final String name;
    public final String title;
    public final String image;

    public ContentTypeCategoryModel(JSONObject category) {
        this.name = category.optString("name", "");
        this.title = category.optString("title", "");
        this.image = category.optString("image", "");
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
