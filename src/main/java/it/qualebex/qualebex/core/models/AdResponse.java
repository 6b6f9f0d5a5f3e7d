/*
 * Reads one advert object from the server's JSON into final fields with plain getters, where every
 * key is optional.
 */
package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * An advert: its HTML, whether it is shown, and the impression URL to call for it.
 */
public class AdResponse {

    public final String id;
    public final int index;
    public final String html;
    public final boolean render;
    public final String impression;

    public AdResponse(JSONObject advert) {
        this.id = advert.optString("id", "");
        this.index = advert.optInt("index", 0);
        this.html = advert.optString("html", "");
        // A missing "render" key counts as true, so the advert is shown; a missing string key
        // becomes empty text and a missing "index" becomes 0.
        this.render = advert.optBoolean("render", true);
        this.impression = advert.optString("impression", "");
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getHtml() {
        return html;
    }

    public boolean isRender() {
        return render;
    }

    public String getImpression() {
        return impression;
    }
}
