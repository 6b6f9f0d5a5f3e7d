/*
 * Sends like changes and reads like states for contents of the site whose API root is baseUrl.
 * Adding and removing post to the item's content URL, built by ContentCtrl.getContentUrl from
 * baseUrl and the id, and StatusListener reads each answer into one LikeStatus; getItemReactions
 * reads a list. A refused answer reaches the callback as its description, or an empty string.
 */
package it.qualebex.qualebex.core.controllers;

import android.text.TextUtils;

import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Likes ("reactions") of the contents of one site: the user's like on an item and the count of
 * likes, read and changed through the site's API root (baseUrl).
 */
public class ReactionCtrl extends UICtrl {

    public final String baseUrl;

    public ReactionCtrl(VolleyUi view, String baseUrl) {
        super(view);
        this.baseUrl = baseUrl;
    }

    public void addItemReaction(String id, ParsedResponse<LikeStatus> callback) {
        // Posts no body; the answer carries the item's new like state.
        postObject(ContentCtrl.getContentUrl(baseUrl, id) + "/reaction/add", null, new StatusListener(callback));
    }

    public void removeItemReaction(String id, ParsedResponse<LikeStatus> callback) {
        postObject(ContentCtrl.getContentUrl(baseUrl, id) + "/reaction/remove", null, new StatusListener(callback));
    }

    /**
     * The like states of the given items of this site, in one request.
     */
    public void getItemReactions(List<String> ids, ParsedResponse<List<LikeStatus>> callback) {
        // The ids are joined with commas as given, e.g. ["12","15"] gives "?ids=12,15"; an empty
        // list sends "ids=" with nothing after it.
        getObject(baseUrl + "item/reactions?ids=" + TextUtils.join(",", ids), new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                if (!data.optBoolean("success")) {
                    callback.onError(data.optString("description"));
                    return;
                }
                // A missing or non-array response throws JSONException out of onSuccess; the
                // statuses keep the server's order.
                JSONArray array = data.getJSONArray("response");
                List<LikeStatus> statuses = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    statuses.add(new LikeStatus(array.getJSONObject(i)));
                }
                callback.onSuccess(statuses);
            }
        });
    }

    /**
     * An answer carrying one like state.
     */
    public static final class StatusListener extends CoreDefaultErrorResponseListener {

        public StatusListener(ParsedResponse<LikeStatus> callback) {
            super(callback);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(JSONObject data) throws JSONException {
            if (data.optBoolean("success")) {
                // The like state is read from "response"; if it is missing, getJSONObject throws
                // JSONException.
                callback.onSuccess(new LikeStatus(data.getJSONObject("response")));
            } else {
                callback.onError(data.optString("description"));
            }
        }
    }
}
