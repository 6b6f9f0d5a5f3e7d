package it.qualebex.qualebex.core.controllers;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import org.json.JSONObject;

/**
 * The home page of the paper, one page of blocks at a time. The home pager counts its pages from
 * 0, the API from 1.
 */
public class HomeBlockCtrl extends UICtrl {

    public HomeBlockCtrl(VolleyUi view) {
        super(view);
    }

    public static String getHomeBaseUrl() {
        return APICtrl.getBaseUrlFromDomain(APICtrl.APP_DOMAIN);
    }

    /**
     * The request for home page `page` (from 0), sent by its start(tag); the result is a Home.
     */
    public HomeRequest getHome(int page, ParsedResponse response) {
        return new HomeRequest(page, response);
    }

    /**
     * Sends the request for home page `page` (from 0) at once.
     */
    public void getHomeBlocks(int page, ParsedResponse response) {
        getHome(page, response).start(getView().getClass().getSimpleName());
    }

    public class HomeRequest {

        public final int page;
        public final ParsedResponse response;

        public HomeRequest(int page, ParsedResponse response) {
            this.page = page;
            this.response = response;
        }

        /**
         * Sends the request; tag names the screen asking, for the log.
         */
        @SuppressWarnings("unchecked")
        public Request<JSONObject> start(String tag) {
            final String baseUrl = getHomeBaseUrl();
            Log.d(tag, "home page " + (page + 1));
            return getObject(baseUrl + "home?page=" + (page + 1), new CoreResponseListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject answer) {
                    JSONObject home = answer.optJSONObject("response");
                    if (answer.optBoolean("success") && home != null) response.onSuccess(new Home(baseUrl, home));
                    else response.onError(answer.optString("description", answer.optString("code", "")));
                }

                @Override
                public void onError(VolleyError error) {
                    response.onError(error.getMessage() != null ? error.getMessage() : error.toString());
                }
            });
        }
    }
}
