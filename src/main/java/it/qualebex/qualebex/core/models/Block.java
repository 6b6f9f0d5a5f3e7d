/*
 * Builds a home or channel block from its JSON. The baseUrl given here is passed on to the action
 * Channel and to every BlockItemNews, so they all share the same API root. Every field is set once
 * in the constructor.
 */
package it.qualebex.qualebex.core.models;

import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the home or of a channel: a typed block with its news items, the block's own data,
 * an optional action channel and, for adverts, the advert.
 */
public class Block {

    public final String type;
    public final String title;
    public final boolean today;
    public final JSONObject data;
    public final Channel action;
    public final AdResponse advertData;
    public final ArrayList<BlockItemNews> newsItems = new ArrayList<>();

    public Block(String baseUrl, JSONObject block) {
        this.type = block.optString("type", "");
        this.title = block.optString("title", "");
        this.today = block.optBoolean("today", false);
        JSONObject data = block.optJSONObject("data");
        // A missing or non-object "data" becomes an empty JSONObject, so getData never returns
        // null.
        this.data = data != null ? data : new JSONObject();
        JSONObject action = block.optJSONObject("action");
        // The block's today flag goes to the action Channel, which ORs it with that channel's own
        // "today". action and advertData stay null when their keys are absent.
        this.action = action != null ? new Channel(baseUrl, action, today) : null;
        JSONObject advert = block.optJSONObject("advert");
        this.advertData = advert != null ? new AdResponse(advert) : null;
        JSONArray items = block.optJSONArray("items");
        // Entries of "items" that are not objects are skipped, so [{...}, 5, {...}] gives two news
        // items. A missing array leaves the list empty.
        if (items != null)
            for (int i = 0; i < items.length(); i++)
                if (items.optJSONObject(i) != null)
                    newsItems.add(new BlockItemNews(baseUrl, items.optJSONObject(i)));
    }

    public String getType() {
        return type;
    }

    /**
     * Only a type of exactly "ADVERT" counts, because the comparison is case-sensitive.
     */
    public boolean isAdvert() {
        return "ADVERT".equals(type);
    }

    public AdResponse getAdvertData() {
        return advertData;
    }

    public String getTitle() {
        return title;
    }

    public boolean isToday() {
        return today;
    }

    public JSONObject getData() {
        return data;
    }

    public Channel getAction() {
        return action;
    }

    public ArrayList<BlockItemNews> getNewsItems() {
        return newsItems;
    }

    /**
     * Returns the same list object as getNewsItems, typed as List, so changes made through either
     * one are seen by both.
     */
    public List<BlockItemNews> getItems() {
        return newsItems;
    }
}
