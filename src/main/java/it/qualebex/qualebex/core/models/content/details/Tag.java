/*
 * Represents a content tag of one of four kinds, built from a JSON tag or from an attribute, and
 * parcelable between Android components. getUrl turns it into an item list request on its base
 * URL. Zones and persons are filtered through a conditions parameter, and every other kind through
 * a plain tag parameter.
 */
package it.qualebex.qualebex.core.models.content.details;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.ApiURL;

import org.json.JSONObject;

public class Tag implements Parcelable {

    public static final Creator<Tag> CREATOR = new Creator() {
        public Tag createFromParcel(Parcel parcel) {
            return new Tag(parcel);
        }

        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    public final String baseUrl;
    public final String tagId;
    public final String title;
    public Type type;

    public Tag(Type type, String baseUrl, JSONObject tag) {
        this.baseUrl = baseUrl;
        this.type = type;
        // optString returns an empty string when a key is missing, so a missing name or title
        // gives "" here rather than null.
        this.tagId = tag.optString("name");
        this.title = tag.optString("title");
    }

    public Tag(Type type, String baseUrl, Attributes.Attribute attribute) {
        this.baseUrl = baseUrl;
        this.type = type;
        // An attribute has a single value, so it serves as both id and title.
        this.tagId = attribute.getStringValue();
        this.title = attribute.getStringValue();
    }

    /**
     * The read order must match writeToParcel.
     */
    public Tag(Parcel in) {
        this.baseUrl = in.readString();
        this.tagId = in.readString();
        this.title = in.readString();
        // The enum travels as a Serializable, read back from the same position where writeToParcel
        // wrote it.
        this.type = (Type) in.readSerializable();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.baseUrl);
        dest.writeString(this.tagId);
        dest.writeString(this.title);
        dest.writeSerializable(this.type);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getId() {
        return this.tagId;
    }

    public String getTitle() {
        return this.title;
    }

    public Type getType() {
        return type;
    }

    public ApiURL getUrl() {
        ApiURL.Parameter parameter;
        // The filters use title, not tagId. For an attribute-built tag the two hold the same
        // value.
        if (type.equals(Type.ZONE))
            parameter = new ApiURL.Parameter("conditions", "[Zona:[\"=\",\"" + title + "\"]");
        else if (type.equals(Type.PERSON))
            parameter = new ApiURL.Parameter("conditions", "[Persona:[\"=\",\"" + title + "\"]");
        else
            parameter = new ApiURL.Parameter("tag", title);
        // The base URL is joined directly with "item/list", so it needs its own trailing slash to
        // form a path.
        return new ApiURL(this.baseUrl + "item/list", parameter);
    }

    public enum Type {
        ZONE, PERSON, ARGUMENT, CATEGORY
    }
}
