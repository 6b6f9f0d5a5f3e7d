/*
 * Holds the event fields of a content, parsed from the JSON event object with empty-string and
 * zero defaults, and passed between components as a Parcelable nested inside ContentDetails. The
 * parcel constructor reads the seven fields back in exactly the order writeToParcel writes them,
 * because the parcel carries no keys.
 */
package it.qualebex.qualebex.core.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The event part of a content: dates, place, typology, price, rating (0 to 1) and web site.
 */
public class EventInfo implements Parcelable {

    /**
     * Android uses this static field to rebuild an EventInfo from a parcel, through the Parcel
     * constructor.
     */
    public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
        @Override
        public EventInfo createFromParcel(Parcel in) {
            return new EventInfo(in);
        }

        @Override
        public EventInfo[] newArray(int size) {
            return new EventInfo[size];
        }
    };

    /**
     * The dates stay as the raw strings from the server; unlike ContentDetails.created, nothing
     * here parses them.
     */
    public final String dateFrom;
    public final String dateTo;
    public final String location;
    public final String typology;
    public final String price;
    /**
     * A missing rating gives 0, which looks the same as a real rating of zero.
     */
    public final double rating;
    public final String webSite;

    public EventInfo(JSONObject event) {
        this.dateFrom = event.optString("date_from", "");
        this.dateTo = event.optString("date_to", "");
        this.location = event.optString("location", "");
        this.typology = event.optString("typology", "");
        this.price = event.optString("price", "");
        this.rating = event.optDouble("rating", 0);
        this.webSite = event.optString("web_site", "");
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public EventInfo(Parcel in) {
        this.dateFrom = in.readString();
        this.dateTo = in.readString();
        this.location = in.readString();
        this.typology = in.readString();
        this.price = in.readString();
        // The double sits between price and webSite; moving it on one side only would shift every
        // later read.
        this.rating = in.readDouble();
        this.webSite = in.readString();
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public String getLocation() {
        return location;
    }

    public String getTypology() {
        return typology;
    }

    public String getPrice() {
        return price;
    }

    public double getRating() {
        return rating;
    }

    public String getWebSite() {
        return webSite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(dateFrom);
        parcel.writeString(dateTo);
        parcel.writeString(location);
        parcel.writeString(typology);
        parcel.writeString(price);
        // Must stay in the same position as readDouble in the Parcel constructor.
        parcel.writeDouble(rating);
        parcel.writeString(webSite);
    }
}
