package it.qualebex.qualebex.core.controllers;

import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the API address of a content item: the portal's API base followed by "item/" and the
 * item's id.
 */
public class ContentCtrl {

    public static final String DEFAULT_BASE_URL = "https://www.portal.example/~shared/do/api/mobile-app/";
    public static final String ITEM_PATH = "item/";

    /**
     * The content URL of an item; a null or empty base URL means the default portal.
     */
    public static String getContentUrl(String baseUrl, String id) {
        String base = baseUrl == null || baseUrl.isEmpty() ? DEFAULT_BASE_URL : baseUrl;
        if (!base.endsWith("/")) base = base + "/";
        return base + ITEM_PATH + id;
    }

    /**
     * The API base a content URL was built on, e.g. "https://host/~shared/do/api/mobile-app/".
     */
    public static String getContentBaseUrl(String url) {
        if (url == null) return DEFAULT_BASE_URL;
        int index = url.lastIndexOf("/" + ITEM_PATH);
        return index < 0 ? url : url.substring(0, index + 1);
    }

    /**
     * Loads a content from its API address (getContentUrl); the answer is the content object.
     */
    public static void getContent(VolleyUi view, String url, CoreController.ParsedResponse<JSONObject> callback) {
        new UICtrl(view).getObject(url, new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                if (data.optBoolean("success")) {
                    callback.onSuccess(data.getJSONObject("response"));
                } else {
                    callback.onError(data.optString("description"));
                }
            }
        });
    }
}
