/*
 * Builds a parcelable author record from a content JSON object. It prefers the "user" object, then
 * an "author" object whose title matches the Autore attribute, and otherwise a named fallback with
 * a default avatar. The default avatar depends on whether the base URL belongs to the portal
 * domain. writeToParcel and the Parcel constructor carry the five string fields in one fixed
 * order.
 */
package it.qualebex.qualebex.core.models.content.details;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Author implements Parcelable {
    /**
     * Android uses CREATOR to rebuild Author instances from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<Author> CREATOR = new Creator() {

        public Author createFromParcel(Parcel parcel) {
            return new Author(parcel);
        }

        public Author[] newArray(int count) {
            return new Author[count];
        }
    };

    public String userId;
    public String authorUrl;

    public final String name;
    public final String pictureUrl;

    public String magazineUrl;

    public Author(String baseUrl, JSONObject content, Attributes attributes) {
        String defaultPicture;
        // A base URL on the portal domain selects the portal avatar instead of the local
        // paper's.
        if (baseUrl.contains("https://www.portal.example"))
            defaultPicture = TODAY_MAGAZINE_URL;
        else
            defaultPicture = MAGAZINE_URL;

        JSONObject user = content.optJSONObject("user");

        // With a user object, magazineUrl stays null. Missing keys give empty strings rather than
        // null.
        if (user != null) {
            this.userId = user.optString("id", "");
            this.name = user.optString("title", "");
            this.pictureUrl = user.optString("image", "");
            this.authorUrl = user.optString("uri", "");
        } else {
            String authorName;

            if (attributes.hasName("Autore"))
                authorName = attributes.getStringByName("Autore");
            else
                authorName = "";

            JSONObject author = content.optJSONObject("author");

            // Titles are compared case-insensitively. With no Autore attribute and an author
            // object lacking a title, both sides are "", so this branch is taken with an empty
            // name.
            if (author != null && author.optString("title", "").toLowerCase().equals(authorName.toLowerCase())) {
                this.name = author.optString("title", "");
                this.pictureUrl = author.optString("image", "");
                this.magazineUrl = defaultPicture;
                this.authorUrl = author.optString("uri", "");
            } else {
                // In this fallback userId, authorUrl and magazineUrl stay null, and an empty name
                // becomes "Redazione".
                if (authorName.isEmpty())
                    authorName = "Redazione";
                this.name = authorName;
                this.pictureUrl = defaultPicture;
            }
        }
    }

    /**
     * The read order must match writeToParcel.
     */
    public Author(Parcel in) {
        this.name = in.readString();
        this.pictureUrl = in.readString();
        this.magazineUrl = in.readString();
        this.userId = in.readString();
        this.authorUrl = in.readString();
    }

    public String getId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getMagazineUrl() {
        return magazineUrl;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.pictureUrl);
        parcel.writeString(this.magazineUrl);
        parcel.writeString(this.userId);
        parcel.writeString(this.authorUrl);
    }

    /**
     * Evaluated once at class load. The lowercased segment forms the local paper's avatar file
     * name.
     */
    public final static String MAGAZINE_URL = "https://assets.example/~shared/images/v2015/avatars/network-" + "LocalPaper".toLowerCase() + ".png";

    public final static String TODAY_MAGAZINE_URL = "https://assets.example/~shared/images/v2015/avatars/network-portal.png";
}
