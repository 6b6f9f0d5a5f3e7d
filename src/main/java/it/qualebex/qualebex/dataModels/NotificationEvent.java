/*
 * Holds a notification payload read either from JSON or from a Parcel, and writes itself to a
 * Parcel so it can be passed wherever Android expects a Parcelable. The Parcel layout is the type
 * string, then an int flag of 1 or 0 for whether an object follows, and then the object's type,
 * type_url and type_id strings. The Parcel constructors read in exactly that order, so any change
 * to writeToParcel must be mirrored there.
 */
package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push notification's payload: its type (e.g. "news_published") and the object it is about.
 */
public class NotificationEvent implements Parcelable {

    /**
     * Android looks up this static field to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<NotificationEvent> CREATOR = new Creator<NotificationEvent>() {
        @Override
        public NotificationEvent createFromParcel(Parcel in) {
            return new NotificationEvent(in);
        }

        @Override
        public NotificationEvent[] newArray(int size) {
            return new NotificationEvent[size];
        }
    };

    public final String type;
    public final NotificationObject notificationObject;

    /**
     * Keys "type" and "object"; "object" may also be JSON text, as push data maps carry it.
     */
    public NotificationEvent(JSONObject payload) {
        // With null as the fallback, a missing "type" gives null rather than "".
        this.type = payload.optString("type", null);
        JSONObject object = payload.optJSONObject("object");
        // When "object" is present but is not a JSON object, for example a string holding JSON
        // text, that text is parsed. Text that is not valid JSON is dropped, and
        // notificationObject stays null.
        if (object == null && payload.has("object")) {
            try {
                object = new JSONObject(payload.optString("object"));
            } catch (JSONException ignored) {
            }
        }
        this.notificationObject = object != null ? new NotificationObject(object) : null;
    }

    /**
     * Reads in the order writeToParcel writes: type, a presence flag, then the object.
     */
    public NotificationEvent(Parcel in) {
        this.type = in.readString();
        // The flag is read first; 0 means no object strings follow, so nothing more is read.
        this.notificationObject = in.readInt() != 0 ? new NotificationObject(in) : null;
    }

    public String getType() {
        return type;
    }

    public NotificationObject getNotificationObject() {
        return notificationObject;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(type);
        // Without this flag, the reader could not tell a null object from one whose three strings
        // are present.
        parcel.writeInt(notificationObject != null ? 1 : 0);
        if (notificationObject != null) {
            // The order must match NotificationObject(Parcel): type, type_url, then type_id.
            parcel.writeString(notificationObject.type);
            parcel.writeString(notificationObject.type_url);
            parcel.writeString(notificationObject.type_id);
        }
    }

    /**
     * What the notification is about: its type (e.g. "item"), its URL and its id.
     */
    public static class NotificationObject {

        public final String type;
        public final String type_url;
        public final String type_id;

        public NotificationObject(JSONObject object) {
            // Missing keys become null rather than "", like the event's own type.
            this.type = object.optString("type", null);
            this.type_url = object.optString("type_url", null);
            this.type_id = object.optString("type_id", null);
        }

        /**
         * Reads the three strings in the order writeToParcel writes them; it expects the presence
         * flag to have been consumed already.
         */
        NotificationObject(Parcel in) {
            this.type = in.readString();
            this.type_url = in.readString();
            this.type_id = in.readString();
        }

        public String getType() {
            return type;
        }

        public String getType_url() {
            return type_url;
        }

        public String getType_id() {
            return type_id;
        }
    }
}
