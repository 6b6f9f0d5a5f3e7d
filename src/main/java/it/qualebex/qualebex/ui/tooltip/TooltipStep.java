/*
 * Holds one tour step and carries it between screens as a Parcel and into storage as JSON. The
 * anchor is measured once, when the step is built from a view, so later moves of that view do not
 * change it. Only the anchor's id, position and size travel in a parcel or JSON; the view itself
 * does not. writeToParcel and the Parcel constructor must use the same field order. TooltipData
 * reads back only the id, info and version from the stored JSON.
 */
package it.qualebex.qualebex.ui.tooltip;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.StringRes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of a tooltip tour or of a walkthrough: the control it points at, its title and
 * description (string resources) and its position in the tour (e.g. "2 / 4").
 */
public class TooltipStep implements Parcelable {

    /**
     * Used by Android to rebuild steps, and arrays of steps, from a Parcel.
     */
    public static final Creator<TooltipStep> CREATOR = new Creator<TooltipStep>() {
        @Override
        public TooltipStep createFromParcel(Parcel in) {
            return new TooltipStep(in);
        }

        @Override
        public TooltipStep[] newArray(int size) {
            return new TooltipStep[size];
        }
    };

    public final String id;
    public final TooltipAnchor anchor;
    @StringRes
    public final int title;
    @StringRes
    public final int description;
    public final String info;
    public final String version;

    /**
     * The anchor is read from anchorView now; a null view gives a step without anchor.
     */
    public TooltipStep(String id, View anchorView, @StringRes int title, @StringRes int description, String info, String version) {
        this.id = id;
        this.anchor = anchorView != null ? new TooltipAnchor(anchorView) : null;
        this.title = title;
        this.description = description;
        this.info = info;
        this.version = version;
    }

    public TooltipStep(Parcel in) {
        this.id = in.readString();
        // A presence byte comes before the anchor. When it is non-zero, five ints follow in the
        // order id, left, top, width, height, and the rebuilt anchor has no view.
        this.anchor = in.readByte() != 0 ? new TooltipAnchor(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt()) : null;
        this.title = in.readInt();
        this.description = in.readInt();
        this.info = in.readString();
        this.version = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        // Writes 1 or 0 so the reader knows whether five anchor ints follow; a null anchor writes
        // nothing more.
        parcel.writeByte((byte) (anchor != null ? 1 : 0));
        if (anchor != null) {
            parcel.writeInt(anchor.anchorId);
            parcel.writeInt(anchor.leftMargin);
            parcel.writeInt(anchor.topMargin);
            parcel.writeInt(anchor.width);
            parcel.writeInt(anchor.height);
        }
        parcel.writeInt(title);
        parcel.writeInt(description);
        parcel.writeString(info);
        parcel.writeString(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The step as stored in the preferences (see TooltipData).
     */
    public static String toJson(TooltipStep step) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", step.id);
            json.put("title", step.title);
            json.put("description", step.description);
            json.put("info", step.info);
            json.put("version", step.version);
            // Anchor keys are written only when there is an anchor. A JSONException from put is
            // swallowed, so the returned string may hold only the keys written before it.
            if (step.anchor != null) {
                json.put("anchor_id", step.anchor.anchorId);
                json.put("left", step.anchor.leftMargin);
                json.put("top", step.anchor.topMargin);
                json.put("width", step.anchor.width);
                json.put("height", step.anchor.height);
            }
        } catch (JSONException ignore) {}
        return json.toString();
    }

    /**
     * A stored step, read back from its JSON.
     */
    public static class TooltipData {

        public final String id;
        public final String info;
        public final String version;

        public TooltipData(JSONObject json) {
            // optString with a null fallback gives null for a missing key, not an empty string.
            this.id = json.optString("id", null);
            this.info = json.optString("info", null);
            this.version = json.optString("version", null);
        }
    }
}
