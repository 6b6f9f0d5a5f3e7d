package it.qualebex.qualebex.core.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.R;

import org.json.JSONObject;

/**
 * A channel: a titled list of contents, read page by page from its content URL.
 */
public class Channel implements Parcelable {

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public String baseUrl;
    public String id;
    public String name;
    public String title;
    public String type;
    public ChannelTypes channelType;
    public ApiURL contentUrl;
    public boolean today;
    public boolean loginRequired;
    public boolean subChannels;

    /**
     * A fixed channel of the given kind on baseUrl (the API root, ending with "/"): its content URL
     * is baseUrl + "item/list", its name the kind in lower case (e.g. "latest") and its title the
     * kind's label.
     */
    public Channel(String baseUrl, ChannelTypes channelType, Context context) {
        this.baseUrl = baseUrl;
        this.channelType = channelType;
        this.name = channelType.name().replace("_CHANNEL", "").toLowerCase();
        this.id = this.name;
        this.type = "";
        this.contentUrl = new ApiURL(baseUrl + "item/list");
        this.title = context != null ? context.getString(channelType.title) : "";
        this.today = false;
    }

    /**
     * A channel as the backend describes it. today marks a channel of the portal.
     */
    public Channel(String baseUrl, JSONObject channel, boolean today) {
        this.baseUrl = baseUrl;
        this.id = channel.optString("id", "");
        this.name = channel.optString("name", "");
        this.title = channel.optString("title", "");
        this.type = channel.optString("type", "");
        this.channelType = ChannelTypes.from(channel.optString("channel_type", ""));
        this.contentUrl = new ApiURL(channel.optString("url", baseUrl + "item/list"));
        this.today = today || channel.optBoolean("today", false);
        this.loginRequired = channel.optBoolean("login_required", false);
        this.subChannels = channel.optBoolean("sub_channels", false);
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public Channel(Parcel in) {
        this.baseUrl = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.channelType = ChannelTypes.values()[in.readInt()];
        this.contentUrl = new ApiURL(in.readString());
        this.today = in.readByte() != 0;
        this.loginRequired = in.readByte() != 0;
        this.subChannels = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(baseUrl);
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeString(type);
        parcel.writeInt(channelType.ordinal());
        // the content URL travels as its full text, query string included
        parcel.writeString(contentUrl.parse());
        parcel.writeByte((byte) (today ? 1 : 0));
        parcel.writeByte((byte) (loginRequired ? 1 : 0));
        parcel.writeByte((byte) (subChannels ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The backend's kind of channel, e.g. "category", "tag", "zone".
     */
    public String getType() {
        return type;
    }

    public ChannelTypes getChannelType() {
        return channelType;
    }

    public void setChannelType(ChannelTypes channelType) {
        this.channelType = channelType;
    }

    public ApiURL getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(ApiURL contentUrl) {
        this.contentUrl = contentUrl;
    }

    public boolean isToday() {
        return today;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public boolean haveSubChannels() {
        return subChannels;
    }

    public enum ChannelTypes {
        NORMAL_CHANNEL(R.string.channel_normal),
        LATEST_CHANNEL(R.string.channel_latest),
        EVENTS_CHANNEL(R.string.channel_events),
        FILMS_CHANNEL(R.string.channel_films),
        MAP_CHANNEL(R.string.channel_map);

        public final int title;

        ChannelTypes(int title) {
            this.title = title;
        }

        /**
         * The kind named by "channel_type", e.g. "EVENTS_CHANNEL"; anything else is NORMAL_CHANNEL.
         */
        static ChannelTypes from(String value) {
            for (ChannelTypes type : values())
                if (type.name().equalsIgnoreCase(value))
                    return type;
            return NORMAL_CHANNEL;
        }
    }
}
