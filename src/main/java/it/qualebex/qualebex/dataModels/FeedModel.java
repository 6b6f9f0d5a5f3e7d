/*
 * Parses one feed entry from JSON in the constructor; every field is final except subscribe, which
 * setIsSubscribe can change. Missing strings become "", missing booleans false, and missing nested
 * objects (content id, user, object, item) null. Unknown or missing feed_type and feed_action
 * values fall back to ITEM. The embedded item is built with the base URL of the content id's
 * domain when one is present, and of the entry's own domain otherwise.
 */
package it.qualebex.qualebex.dataModels;

import android.content.Context;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.rest.APICtrl;

import org.json.JSONException;

import org.json.JSONObject;

/**
 * A feed entry: something the user follows or can follow (a zone, tag, channel, item or user), or
 * an activity in the user's feed (a publication, a subscription, a comment).
 */
public class FeedModel {

    public final String id;
    public final String dataId;
    public final String domain;
    public final FeedType feedApi;
    public final FeedAction feedAction;
    public final String feedModel;
    public final String sourceUserId;
    public final String destinationCommentId;
    public final ContentId contentId;
    public final User user;
    public final FeedObject object;
    public final boolean notSubscribable;
    /**
     * The only field that can change after construction, through setIsSubscribe.
     */
    public boolean subscribe;
    /**
     * Never null: an absent "title" gives "".
     */
    public final String title;
    public final String image;
    public final String price;
    public final String text;
    public final ContentDetails item;

    public FeedModel(JSONObject feed) {
        this.id = feed.optString("id", "");
        this.dataId = feed.optString("data_id", "");
        this.domain = feed.optString("domain", "");
        // The match ignores case, so "zone" or "ZONE" gives ZONE, while "" or an unknown word
        // gives ITEM.
        this.feedApi = FeedType.from(feed.optString("feed_type", ""));
        this.feedAction = FeedAction.from(feed.optString("feed_action", ""));
        this.feedModel = feed.optString("model", "");
        this.sourceUserId = feed.optString("source_user_id", "");
        this.destinationCommentId = feed.optString("destination_comment_id", "");
        JSONObject contentId = feed.optJSONObject("content_id");
        this.contentId = contentId != null ? new ContentId(contentId) : null;
        JSONObject user = feed.optJSONObject("user");
        this.user = user != null ? new User(user) : null;
        JSONObject object = feed.optJSONObject("object");
        this.object = object != null ? new FeedObject(object) : null;
        this.notSubscribable = feed.optBoolean("not_subscribable", false);
        this.subscribe = feed.optBoolean("subscribe", false);
        this.title = feed.optString("title", "");
        this.image = feed.optString("image", "");
        this.price = feed.optString("price", "");
        this.text = feed.optString("text", "");
        JSONObject item = feed.optJSONObject("item");
        // This reads this.contentId, so content_id must be parsed before this line. For example, a
        // content_id domain "a" wins over an entry domain "b"; with no content_id, or one with a
        // null domain, "b" is used.
        String itemDomain = this.contentId != null && this.contentId.getDomain() != null ? this.contentId.getDomain() : this.domain;
        // The domain is resolved even when there is no item; in that case it is not used and item
        // stays null.
        this.item = item != null ? new ContentDetails(APICtrl.getBaseUrlFromDomain(itemDomain), item) : null;
    }

    public String getId() {
        return id;
    }

    /**
     * The id of what the entry stands for, e.g. the user of a followed profile.
     */
    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getText() {
        return text;
    }

    public ContentDetails getItem() {
        return item;
    }

    /** A zone entry as the checked option of the zone it follows. */
    public SubscriptionOption getSubscriptionOptions(Context context) {
        // Builds an option whose title is the entry's data id and which is always checked. The
        // context argument does not take part.
        try {
            return new SubscriptionOption(new JSONObject().put("title", dataId).put("checked", true));
        } catch (JSONException e) {
            // If put throws JSONException, null is returned instead of an exception.
            return null;
        }
    }

    public String getDataId() {
        return dataId;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * The kind of thing the entry is about.
     */
    public FeedType getFeedApi() {
        return feedApi;
    }

    public FeedAction getFeedAction() {
        return feedAction;
    }

    /**
     * The model of the content the entry points to, e.g. "article", "video".
     */
    public String getFeedModel() {
        return feedModel;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getDestinationCommentId() {
        return destinationCommentId;
    }

    public ContentId getContentId() {
        return contentId;
    }

    public User getUser() {
        return user;
    }

    public FeedObject getObject() {
        return object;
    }

    public boolean isNotSubscribable() {
        return notSubscribable;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setIsSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * The object an activity is about (a content, a comment) and its author.
     */
    public static class FeedObject {

        public final String id;
        public final User user;

        /**
         * A missing "user" leaves user null, and a missing "id" gives "".
         */
        public FeedObject(JSONObject object) {
            this.id = object.optString("id", "");
            JSONObject user = object.optJSONObject("user");
            this.user = user != null ? new User(user) : null;
        }

        public String getId() {
            return id;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * ITEM is both a real kind and the fallback for any unrecognised feed_type, so the two cannot
     * be told apart after parsing.
     */
    public enum FeedType {
        ZONE, TAG, CHANNEL, ITEM, USER;

        /**
         * Scans the constants in declaration order. A null value never matches, because
         * equalsIgnoreCase(null) is false, so it also yields ITEM.
         */
        static FeedType from(String value) {
            for (FeedType type : values())
                if (type.name().equalsIgnoreCase(value))
                    return type;
            return ITEM;
        }
    }

    public enum FeedAction {
        PUBLISH, SUBSCRIBE, COMMENT_SUBSCRIBE, ITEM;

        /**
         * Same lookup as FeedType: "comment_subscribe" gives COMMENT_SUBSCRIBE, and anything
         * unknown gives ITEM.
         */
        static FeedAction from(String value) {
            for (FeedAction action : values())
                if (action.name().equalsIgnoreCase(value))
                    return action;
            return ITEM;
        }
    }
}
