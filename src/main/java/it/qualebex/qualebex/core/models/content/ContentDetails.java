/*
 * Parses one content object from the API into immutable fields and carries it between Android
 * components as a Parcelable. The JSON constructor fills plain fields with defaults, wraps image
 * and video into media objects, turns the categories and tags arrays into Tag lists, and reads
 * zone, person and author through an Attributes lookup. The Parcel constructor and writeToParcel
 * must handle the same fields in the same order, since a parcel holds no field names. parseDate is
 * also used by block items for the API's date strings.
 */
package it.qualebex.qualebex.core.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.content.details.Attributes;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A content (article, video, event, film, report) as the content endpoints return it.
 */
public class ContentDetails implements Parcelable {

    /**
     * Android uses this static field to rebuild instances from a parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<ContentDetails> CREATOR = new Creator<ContentDetails>() {
        @Override
        public ContentDetails createFromParcel(Parcel in) {
            return new ContentDetails(in);
        }

        @Override
        public ContentDetails[] newArray(int size) {
            return new ContentDetails[size];
        }
    };

    public final String id;
    public final String baseUrl;
    public final String title;
    public final String description;
    public final String body;
    /**
     * Null when the created string was missing or did not parse.
     */
    public final Date created;
    public final int commentsCount;
    public final int views;
    public final ContentImage image;
    /**
     * Typed as ContentMedia, but the JSON constructor only stores a ContentVideo here, or null
     * without a video object.
     */
    public final ContentMedia video;
    public final String webPageUrl;
    public final Model model;
    /**
     * Filled during construction; final only pins the reference, and getCategories returns this
     * same list.
     */
    public final List<Tag> categories = new ArrayList<>();
    public final List<Tag> tags = new ArrayList<>();
    public final Tag zone;
    public final Tag person;
    /**
     * Null rather than empty when the JSON has no city key, so callers can tell an absent city
     * from an empty one.
     */
    public final String city;
    public final boolean today;
    public final EventInfo eventInfo;
    public final Author author;

    /**
     * baseUrl is the API root of the domain the content comes from; tags and the author are built
     * against it. Zone and person come from the "Zona" and "Persona" attributes.
     */
    public ContentDetails(String baseUrl, JSONObject content) {
        this.baseUrl = baseUrl;
        this.id = content.optString("id", "");
        this.title = content.optString("title", "");
        this.description = content.optString("description", "");
        this.body = content.optString("body", "");
        this.created = parseDate(content.optString("created", ""));
        this.commentsCount = content.optInt("comments_count", 0);
        this.views = content.optInt("views", 0);
        String image = content.optString("image", "");
        // An empty or missing image string gives null instead of a ContentImage with an empty URL.
        this.image = image.isEmpty() ? null : new ContentImage(image);
        JSONObject video = content.optJSONObject("video");
        this.video = video != null ? new ContentVideo(video) : null;
        this.webPageUrl = content.optString("web_url", "");
        this.model = Model.from(content.optString("model", ""));
        this.city = content.has("city") ? content.optString("city") : null;
        this.today = content.optBoolean("today", false);
        JSONObject event = content.optJSONObject("event");
        this.eventInfo = event != null ? new EventInfo(event) : null;

        // Entries that are not JSON objects are skipped: [{...}, 5] yields one Tag. A missing
        // array leaves the list empty.
        JSONArray categories = content.optJSONArray("categories");
        if (categories != null)
            for (int i = 0; i < categories.length(); i++)
                if (categories.optJSONObject(i) != null)
                    this.categories.add(new Tag(Tag.Type.CATEGORY, baseUrl, categories.optJSONObject(i)));
        JSONArray tags = content.optJSONArray("tags");
        if (tags != null)
            for (int i = 0; i < tags.length(); i++)
                if (tags.optJSONObject(i) != null)
                    this.tags.add(new Tag(Tag.Type.ARGUMENT, baseUrl, tags.optJSONObject(i)));

        // A missing attributes array gives an empty Attributes, so the zone and person lookups
        // below yield null.
        Attributes attributes = new Attributes(content.optJSONArray("attributes"));
        // The name match ignores case, so "zona" also matches, and with duplicates the first
        // matching attribute is used.
        this.zone = attributes.hasName("Zona") ? new Tag(Tag.Type.ZONE, baseUrl, attributes.getByName("Zona")) : null;
        this.person = attributes.hasName("Persona") ? new Tag(Tag.Type.PERSON, baseUrl, attributes.getByName("Persona")) : null;
        // On this path the author is never null; it is built from the raw content and the already
        // parsed attributes.
        this.author = new Author(baseUrl, content, attributes);
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public ContentDetails(Parcel in) {
        this.id = in.readString();
        this.baseUrl = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.body = in.readString();
        // -1 is the marker writeToParcel writes for a null date.
        long created = in.readLong();
        this.created = created != -1 ? new Date(created) : null;
        this.commentsCount = in.readInt();
        this.views = in.readInt();
        this.image = in.readParcelable(ContentImage.class.getClassLoader());
        this.video = in.readParcelable(ContentMedia.class.getClassLoader());
        this.webPageUrl = in.readString();
        // The model travels as its ordinal, so the enum's constant order must be the same for the
        // writer and the reader.
        this.model = Model.values()[in.readInt()];
        // Tag.CREATOR rebuilds each element into the list the field initializer already allocated.
        in.readTypedList(this.categories, Tag.CREATOR);
        in.readTypedList(this.tags, Tag.CREATOR);
        this.zone = in.readParcelable(Tag.class.getClassLoader());
        this.person = in.readParcelable(Tag.class.getClassLoader());
        this.city = in.readString();
        // The boolean is stored as a byte, 1 for true and 0 for false.
        this.today = in.readByte() != 0;
        this.eventInfo = in.readParcelable(EventInfo.class.getClassLoader());
        this.author = in.readParcelable(Author.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(baseUrl);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(body);
        // A null date is written as -1, which the Parcel constructor turns back into null.
        parcel.writeLong(created != null ? created.getTime() : -1);
        parcel.writeInt(commentsCount);
        parcel.writeInt(views);
        parcel.writeParcelable(image, flags);
        parcel.writeParcelable(video, flags);
        parcel.writeString(webPageUrl);
        // model is never null here, because Model.from falls back to ARTICLE.
        parcel.writeInt(model.ordinal());
        parcel.writeTypedList(categories);
        parcel.writeTypedList(tags);
        parcel.writeParcelable(zone, flags);
        parcel.writeParcelable(person, flags);
        parcel.writeString(city);
        parcel.writeByte((byte) (today ? 1 : 0));
        parcel.writeParcelable(eventInfo, flags);
        parcel.writeParcelable(author, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The body as HTML.
     */
    public String getBody() {
        return body;
    }

    public Date getCreated() {
        return created;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public int getViews() {
        return views;
    }

    public ContentImage getImage() {
        return image;
    }

    public ContentMedia getVideo() {
        return video;
    }

    /**
     * Only the two video models count; GALLERY, FILM and the rest return false even when the
     * content carries a video object.
     */
    public boolean isVideo() {
        return model == Model.VIDEO || model == Model.VERTICAL_VIDEO;
    }

    public String getWebPageURl() {
        return webPageUrl;
    }

    public Model getModel() {
        return model;
    }

    public List<Tag> getCategories() {
        return categories;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public Tag getZone() {
        return zone;
    }

    public Tag getPerson() {
        return person;
    }

    public String getCity() {
        return city;
    }

    public boolean isToday() {
        return today;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    public Author getAuthor() {
        return author;
    }

    /**
     * Dates are ISO 8601 with an offset, e.g. "2024-05-01T10:30:00+02:00"; an empty or bad date
     * gives null.
     */
    public static Date parseDate(String date) {
        // A null or empty string returns null before any parsing is tried.
        if (date == null || date.isEmpty())
            return null;
        try {
            // A new formatter per call avoids sharing one SimpleDateFormat between threads.
            // Locale.US keeps parsing independent of the device locale, and XXX reads offsets such
            // as +02:00 or Z.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The content kind, from "model" (e.g. "article", "vertical_video"); unknown values are ARTICLE.
     */
    public enum Model {
        ARTICLE, VIDEO, VERTICAL_VIDEO, GALLERY, REPORTS, EVENT, FILM;

        /**
         * Matching ignores case, so "vertical_video" maps to VERTICAL_VIDEO; an empty, null or
         * unknown string such as "podcast" falls through to ARTICLE, so the result is never null.
         */
        static Model from(String value) {
            for (Model model : values())
                if (model.name().equalsIgnoreCase(value))
                    return model;
            return ARTICLE;
        }
    }
}
