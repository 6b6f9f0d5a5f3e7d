/*
 * Parses one news entry of a home or channel block into immutable fields for display and resolves
 * which API root the item belongs to. The item's own base_url overrides the block's root, and
 * api_url in turn defaults to that resolved root, so the three levels chain. The date goes through
 * ContentDetails.parseDate, and image and video become media objects, each null when absent. The
 * raw data object is kept as it is.
 */
package it.qualebex.qualebex.core.models.homeitems;

import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

import java.util.Date;

import org.json.JSONObject;

/**
 * A news item shown inside a home or channel block.
 */
public class BlockItemNews {

    public final String id;
    public final String baseUrl;
    public final ApiURL apiUrl;
    public final String title;
    public final String description;
    public final String category;
    public final boolean premium;
    public final String model;
    public final Date date;
    public final int commentsCount;
    public final ContentImage image;
    public final ContentVideo video;
    public final JSONObject data;
    public final String articleUri;

    /**
     * baseUrl is the API root of the block's domain; an item's own "base_url" takes its place.
     */
    public BlockItemNews(String baseUrl, JSONObject item) {
        this.id = item.optString("id", "");
        // For example, block root "A" with {"base_url":"B"} gives baseUrl B and, without api_url,
        // an apiUrl built from B; with neither key, both use A.
        this.baseUrl = item.optString("base_url", baseUrl);
        // Must follow the baseUrl assignment, because it reads this.baseUrl rather than the
        // parameter.
        this.apiUrl = new ApiURL(item.optString("api_url", this.baseUrl));
        this.title = item.optString("title", "");
        this.description = item.optString("description", "");
        // isNull is true both for a missing key and for a JSON null, so either gives null rather
        // than a "null" string.
        this.category = item.isNull("category") ? null : item.optString("category");
        this.premium = item.optBoolean("premium", false);
        // The default is the lowercase string "article", kept as plain text rather than mapped to
        // ContentDetails.Model.
        this.model = item.optString("model", "article");
        // Null for a missing or unparseable date.
        this.date = ContentDetails.parseDate(item.optString("date", ""));
        this.commentsCount = item.optInt("comments_count", 0);
        String image = item.optString("image", "");
        // An empty or missing image string gives null rather than a ContentImage with an empty
        // URL.
        this.image = image.isEmpty() ? null : new ContentImage(image);
        JSONObject video = item.optJSONObject("video");
        // ContentVideo fills a missing sd or hd stream from the other one.
        this.video = video != null ? new ContentVideo(video) : null;
        // Null when the key is absent or its value is not a JSON object.
        this.data = item.optJSONObject("data");
        this.articleUri = item.optString("article_uri", "");
    }

    public String getId() {
        return id;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public ApiURL getApiUrl() {
        return apiUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public boolean isPremium() {
        return premium;
    }

    public String getModel() {
        return model;
    }

    public Date getDate() {
        return date;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public ContentImage getImage() {
        return image;
    }

    public ContentVideo getVideo() {
        return video;
    }

    /**
     * The item's extra data (video flags, related item, attachments), read by ContentData; null when
     * absent.
     */
    public JSONObject getData() {
        return data;
    }

    /**
     * The article's web page.
     */
    public String getArticleUri() {
        return articleUri;
    }
}
