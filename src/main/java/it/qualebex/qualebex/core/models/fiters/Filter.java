package it.qualebex.qualebex.core.models.fiters;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A search filter: name is the value sent to the backend, title the label shown.
 */
public class Filter implements Parcelable {

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    public final String name;
    public final String title;
    public final String description;
    public final String image;

    public Filter(JSONObject filter) {
        this.name = filter.optString("name", "");
        this.title = filter.optString("title", "");
        this.description = filter.optString("description", "");
        this.image = filter.optString("image", "");
    }

    /**
     * Reads in the order writeToParcel writes: name, title, description, image.
     */
    public Filter(Parcel in) {
        this.name = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.image = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    /**
     * Filters with the same name and title are the same, also after a trip through an Intent.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Filter))
            return false;
        Filter filter = (Filter) other;
        return name.equals(filter.name) && title.equals(filter.title);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + title.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(image);
    }
}
