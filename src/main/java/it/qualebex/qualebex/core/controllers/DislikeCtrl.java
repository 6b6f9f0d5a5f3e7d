package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The topics a reader does not want to see ("dislikes"): the list with the reader's choice on
 * each (for a content, the topics of that content's site), and the changes saved.
 */
public class DislikeCtrl extends UICtrl {

    public DislikeCtrl(VolleyUi view) {
        super(view);
    }

    /**
     * The topics; with a content, those of the content's site.
     */
    public void getDislikes(@Nullable ContentId contentId, ParsedResponse<List<Dislike>> callback) {
        String url = baseUrl(contentId) + "dislike/list" + (contentId != null ? "?content_id=" + CommentsCtrl.encode(contentId.getId()) : "");
        getObject(url, new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                if (!data.optBoolean("success")) {
                    callback.onError(data.optString("description"));
                    return;
                }
                JSONArray array = data.getJSONArray("response");
                List<Dislike> dislikes = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) dislikes.add(new Dislike(array.getJSONObject(i)));
                callback.onSuccess(dislikes);
            }
        });
    }

    /**
     * Turns each topic to the other state than the one it has (the changed rows, as loaded).
     */
    public void toggleDislikes(List<Dislike> changed, ParsedResponse<String> callback) {
        List<Boolean> states = new ArrayList<>();
        for (Dislike dislike : changed) states.add(!dislike.isEnabled());
        save(changed, states, callback);
    }

    /**
     * Turns on the dislike of each topic chosen.
     */
    public void enableDislikePrefs(List<Dislike> dislikes, ParsedResponse<String> callback) {
        List<Boolean> states = new ArrayList<>();
        for (int i = 0; i < dislikes.size(); i++) states.add(true);
        save(dislikes, states, callback);
    }

    /**
     * Turns the topic's dislike on (enabled true) or off.
     */
    public void saveDislike(Dislike dislike, boolean enabled, ParsedResponse<String> callback) {
        List<Dislike> dislikes = new ArrayList<>();
        dislikes.add(dislike);
        List<Boolean> states = new ArrayList<>();
        states.add(enabled);
        save(dislikes, states, callback);
    }

    private void save(List<Dislike> dislikes, List<Boolean> states, ParsedResponse<String> callback) {
        JSONArray items = new JSONArray();
        try {
            for (int i = 0; i < dislikes.size(); i++) {
                items.put(new JSONObject().put("id", dislikes.get(i).getId()).put("enabled", states.get(i)));
            }
        } catch (JSONException ignored) {
        }
        JSONObject body = new JSONObject();
        try {
            body.put("items", items);
        } catch (JSONException ignored) {
        }
        postObject(baseUrl(null) + "dislike/save", body, new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data.optBoolean("success")) {
                    callback.onSuccess(data.optString("description"));
                } else {
                    callback.onError(data.optString("description"));
                }
            }
        });
    }

    private static String baseUrl(@Nullable ContentId contentId) {
        String domain = contentId != null && contentId.getDomain() != null && !contentId.getDomain().isEmpty() ? contentId.getDomain() : APICtrl.APP_DOMAIN;
        return APICtrl.getBaseUrlFromDomain(domain);
    }
}
