package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

import java.net.URI;

import org.json.JSONObject;

/**
 * Identifies a content (or a user, a comment) within a domain, the host name of the site it
 * belongs to, e.g. "www.news-portal.example". url is the content's API address when known.
 */
public class ContentId implements Parcelable {

    public static final Creator<ContentId> CREATOR = new Creator<ContentId>() {
        @Override
        public ContentId createFromParcel(Parcel in) {
            return new ContentId(in);
        }

        @Override
        public ContentId[] newArray(int size) {
            return new ContentId[size];
        }
    };

    public final String id;
    public final String domain;
    public final String url;

    public ContentId(String id, String domain) {
        this.id = id;
        this.domain = domain;
        this.url = null;
    }

    /**
     * The item's id in the domain of its base URL.
     */
    public ContentId(BlockItemNews news) {
        this.id = news.getId();
        this.domain = hostOf(news.getBaseUrl());
        this.url = null;
    }

    public ContentId(JSONObject contentId) {
        this.id = contentId.optString("id", "");
        this.domain = contentId.optString("domain", "");
        this.url = contentId.has("url") ? contentId.optString("url") : null;
    }

    /**
     * Reads in the order writeToParcel writes: id, domain, url.
     */
    public ContentId(Parcel in) {
        this.id = in.readString();
        this.domain = in.readString();
        this.url = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getDomain() {
        return domain;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(domain);
        parcel.writeString(url);
    }

    private static String hostOf(String url) {
        try {
            String host = new URI(url).getHost();
            return host != null ? host : url;
        } catch (Exception e) {
            return url;
        }
    }
}
