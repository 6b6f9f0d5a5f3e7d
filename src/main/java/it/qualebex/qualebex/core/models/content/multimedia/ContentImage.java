package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;

/**
 * An image given by its URL. The backend serves a single rendition of each image, so every format
 * and quality resolves to that URL.
 */
public class ContentImage extends ContentMedia {

    public static final Creator<ContentImage> CREATOR = new Creator<ContentImage>() {
        @Override
        public ContentImage createFromParcel(Parcel in) {
            return new ContentImage(in);
        }

        @Override
        public ContentImage[] newArray(int size) {
            return new ContentImage[size];
        }
    };

    public final String url;

    public ContentImage(String url) {
        this.url = url;
    }

    public ContentImage(Parcel in) {
        this.url = in.readString();
    }

    /**
     * The URL exactly as the server sent it.
     */
    public String getFormatFromServer() {
        return url;
    }

    public String getLandscape(Quality quality) {
        return url;
    }

    public String getSquare(Quality quality) {
        return url;
    }

    public String getOriginal(Quality quality) {
        return url;
    }

    public String getOptimizedUrl(int width, int height) {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(url);
    }

    public enum Quality {
        HIGH, MID
    }
}
