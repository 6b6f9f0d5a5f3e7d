/*
 * Describes one attached file by title, MIME type and URI, taken from JSON or from a Parcel, with
 * checks for image or video types.
 */
package it.qualebex.qualebex.core.models.usercontent;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Attachment implements Parcelable {

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    public String title;
    public String mimeType;
    public String uri;

    public Attachment(JSONObject attachment) {
        // A null JSON object leaves all three fields null.
        if (attachment == null)
            return;

        // optString gives an empty string for a missing key, so these fields are non-null on this
        // path.
        this.title = attachment.optString("title");
        this.mimeType = attachment.optString("mime_type");
        this.uri = attachment.optString("uri");
    }

    public Attachment(Parcel in) {
        title = in.readString();
        mimeType = in.readString();
        uri = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(mimeType);
        parcel.writeString(uri);
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Matches by prefix, as with "image/jpeg". It needs a non-null mimeType, unlike isSupported,
     * which checks for null first.
     */
    public boolean isImage() {
        return mimeType.startsWith("image");
    }

    public boolean isVideo() {
        return mimeType.startsWith("video");
    }

    public boolean isSupported() {
        return mimeType != null && (mimeType.startsWith("image") || mimeType.startsWith("video"));
    }
}
