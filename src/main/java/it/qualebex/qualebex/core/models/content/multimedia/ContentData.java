/*
 * Holds playback settings, one related JSON object and a list of attachments for a multimedia
 * block, read either from the block's JSON or from a Parcel. writeToParcel writes three flag
 * bytes, then a presence int with the related JSON text, then the typed attachment list. The
 * Parcel constructor reads them back in that order. Attachments are rebuilt through
 * Attachment.CREATOR.
 */
package it.qualebex.qualebex.core.models.content.multimedia;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import it.qualebex.qualebex.core.models.usercontent.Attachment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentData implements Parcelable {

    public static final Creator<ContentData> CREATOR = new Creator<ContentData>() {

        @Override
        public ContentData createFromParcel(Parcel in) {
            return new ContentData(in);
        }

        @Override
        public ContentData[] newArray(int size) {
            return new ContentData[size];
        }
    };

    public boolean autoplay;
    public boolean mute;
    public boolean showTitle;
    /**
     * Starts as an empty object, so getRelated still has a value when no related entry is parsed
     * or the parcelled text fails to parse.
     */
    public JSONObject related = new JSONObject();
    /**
     * Left null when the JSON has no attachments array. A null list written to a Parcel reads back
     * as null.
     */
    public ArrayList attachments;

    public ContentData(Parcel in) {
        this.autoplay = in.readByte() != 0;
        this.mute = in.readByte() != 0;
        this.showTitle = in.readByte() != 0;

        if (in.readInt() != 0) {
            try {
                this.related = new JSONObject(in.readString());
            } catch (JSONException e) {
                Log.d(getClass().getSimpleName(), String.format("Failed to deserialize Block response %s", e.getLocalizedMessage()));
            }
        }

        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
    }

    public ContentData(JSONObject block) {
        // A null block leaves all flags false, related empty and attachments null.
        if (block == null)
            return;

        // When the keys are absent, autoplay is on, the block is muted and the title is hidden.
        this.autoplay = block.optBoolean("autoplay", true);
        this.mute = block.optBoolean("mute", true);
        this.showTitle = block.optBoolean("show_title", false);

        JSONArray related = block.optJSONArray("relateds");
        if (related != null)
            for (int i = 0; i < related.length(); i++) {
                try {
                    this.related = related.getJSONObject(i);
                } catch (JSONException ignored) {
                }
            }

        JSONArray attachments = block.optJSONArray("attachments");
        if (attachments != null) {
            this.attachments = new ArrayList<Attachment>();
            // Elements that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            for (int i = 0; i < attachments.length(); i++) {
                try {
                    this.attachments.add(new Attachment(attachments.getJSONObject(i)));
                } catch (JSONException ignored) {
                }
            }
        }
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public JSONObject getRelated() {
        return related;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte((byte) (autoplay ? 1 : 0));
        parcel.writeByte((byte) (mute ? 1 : 0));
        parcel.writeByte((byte) (showTitle ? 1 : 0));
        // presence flag followed by the JSON text, as read by the Parcel constructor
        if (related != null) {
            parcel.writeInt(1);
            parcel.writeString(related.toString());
        } else {
            parcel.writeInt(0);
        }
        parcel.writeTypedList(attachments);
    }
}
