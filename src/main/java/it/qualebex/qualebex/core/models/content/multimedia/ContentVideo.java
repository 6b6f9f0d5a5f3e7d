package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A video with its SD and HD stream URLs and a thumbnail image.
 */
public class ContentVideo extends ContentMedia {

    public static final Creator<ContentVideo> CREATOR = new Creator<ContentVideo>() {
        @Override
        public ContentVideo createFromParcel(Parcel in) {
            return new ContentVideo(in);
        }

        @Override
        public ContentVideo[] newArray(int size) {
            return new ContentVideo[size];
        }
    };

    public final String sd;
    public final String hd;
    public final ContentImage thumb;

    /**
     * Keys "sd", "hd" (stream URLs) and "thumb" (image URL). A missing HD stream falls back to SD
     * and the other way round.
     */
    public ContentVideo(JSONObject video) {
        String sd = video.optString("sd", "");
        String hd = video.optString("hd", "");
        this.sd = sd.isEmpty() ? hd : sd;
        this.hd = hd.isEmpty() ? sd : hd;
        this.thumb = video.has("thumb") ? new ContentImage(video.optString("thumb")) : null;
    }

    /**
     * Reads in the order writeToParcel writes: sd, hd, thumb.
     */
    public ContentVideo(Parcel in) {
        this.sd = in.readString();
        this.hd = in.readString();
        this.thumb = in.readParcelable(ContentImage.class.getClassLoader());
    }

    public String getUrl(Quality quality) {
        return quality == Quality.HD ? hd : sd;
    }

    public ContentImage getThumb() {
        return thumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(sd);
        parcel.writeString(hd);
        parcel.writeParcelable(thumb, flags);
    }

    public enum Quality {
        SD, HD
    }
}
