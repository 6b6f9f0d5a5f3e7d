/*
 * Each item holds four strings and moves between three forms: built from a BlockItemNews, written
 * to and read from JSON for storage, and flattened into a Parcel to travel in an intent. save
 * turns the whole list into one JSON array string under KEY_ITEMS, replacing what was there, and
 * load parses it back in the same order.
 */
package it.qualebex.qualebex.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A news item of the home-screen widget: the latest news fetched by FetchNewsService are stored
 * in the preferences file "widget_news" and shown by the widget's list. A tapped row hands its
 * item to MainActivity, which opens the content.
 */
public class WidgetItemNews implements Parcelable {

    public static final String PREFERENCES = "widget_news";
    public static final String KEY_ITEMS = "items";

    /**
     * Used by Android to rebuild items, and arrays of them, from a Parcel.
     */
    public static final Creator<WidgetItemNews> CREATOR = new Creator<WidgetItemNews>() {
        @Override
        public WidgetItemNews createFromParcel(Parcel in) {
            return new WidgetItemNews(in);
        }

        @Override
        public WidgetItemNews[] newArray(int size) {
            return new WidgetItemNews[size];
        }
    };

    public final String id;
    public final String baseUrl;
    public final String title;
    public final String category;

    public WidgetItemNews(BlockItemNews item) {
        this.id = item.getId();
        this.baseUrl = item.getBaseUrl();
        this.title = item.getTitle();
        this.category = item.getCategory();
    }

    /**
     * A missing id, base_url or title becomes an empty string, while a missing category stays
     * null.
     */
    public WidgetItemNews(JSONObject json) {
        this.id = json.optString("id", "");
        this.baseUrl = json.optString("base_url", "");
        this.title = json.optString("title", "");
        this.category = json.has("category") ? json.optString("category") : null;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other mixes up the fields.
     */
    public WidgetItemNews(Parcel in) {
        this.id = in.readString();
        this.baseUrl = in.readString();
        this.title = in.readString();
        this.category = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(baseUrl);
        parcel.writeString(title);
        parcel.writeString(category);
    }

    @Override
    public int describeContents() {
        // 0, since the item holds no file descriptors.
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    /**
     * putOpt leaves out a null category, so a saved item without one loads back with null.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("id", id)
                .put("base_url", baseUrl)
                .put("title", title)
                .putOpt("category", category);
    }

    /**
     * Replaces the stored items with these.
     */
    public static void save(Context context, List<WidgetItemNews> items) {
        JSONArray array = new JSONArray();
        try {
            // A JSONException stops the loop, and the items already added are still saved.
            for (WidgetItemNews item : items) {
                array.put(item.toJson());
            }
        } catch (JSONException ignore) {}
        // apply() writes the file in the background, while the new string is readable from the
        // preferences at once.
        getPreferences(context).edit().putString(KEY_ITEMS, array.toString()).apply();
    }

    /**
     * The stored items, in the order they were fetched; empty before the first fetch.
     */
    public static List<WidgetItemNews> load(Context context) {
        List<WidgetItemNews> items = new ArrayList<>();
        try {
            // With nothing stored, the default "[]" gives an empty list; a stored string that
            // can't be parsed also gives an empty list.
            JSONArray array = new JSONArray(getPreferences(context).getString(KEY_ITEMS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects are skipped.
                if (array.optJSONObject(i) != null) items.add(new WidgetItemNews(array.optJSONObject(i)));
            }
        } catch (JSONException ignore) {}
        return items;
    }

    public static SharedPreferences getPreferences(Context context) {
        // Going through the application context gives every caller the same preferences file.
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
