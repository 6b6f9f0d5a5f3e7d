/*
 * Asks the app domain's API for city apps and hands CityApp objects to a ParsedResponse. Both
 * requests go through getObject with an AnswerListener. A transport failure reaches onError with
 * the Volley message, or with the server_error text when there is none. An answer whose success
 * flag is false, or whose "response" is missing or of the wrong type, reaches onError with the
 * server's description.
 */
package it.qualebex.qualebex.core.controllers;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The network's city apps (name, store link, WhatsApp number): the list of the other cities, and
 * this city's newsroom contact.
 */
public class CitiesCtrl extends UICtrl {

    public CitiesCtrl(VolleyUi view) {
        super(view);
    }

    private static String url(String path) {
        // Every path here resolves against the API root of APP_DOMAIN, never against a content's
        // own site.
        return APICtrl.getBaseUrlFromDomain(APICtrl.APP_DOMAIN) + path;
    }

    public void getCities(final ParsedResponse<List<CityApp>> response) {
        getObject(url("city/list"), new AnswerListener(response) {
            @Override
            public void onSuccess(JSONObject answer) {
                JSONArray items = answer.optJSONArray("response");
                // optBoolean yields false when "success" is absent, so an answer without the flag
                // counts as a refusal.
                if (!answer.optBoolean("success") || items == null) {
                    response.onError(describe(answer));
                    return;
                }
                List<CityApp> cities = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    // Entries that are not objects are dropped, so the list can be shorter than
                    // the array. An empty array still reaches onSuccess, as an empty list.
                    if (item != null) cities.add(new CityApp(item));
                }
                response.onSuccess(cities);
            }
        });
    }

    /**
     * This city's app, whose WhatsApp number reaches the newsroom.
     */
    public void getWhatsAppContact(final ParsedResponse<CityApp> response) {
        getObject(url("contact/whatsapp"), new AnswerListener(response) {
            @Override
            public void onSuccess(JSONObject answer) {
                JSONObject city = answer.optJSONObject("response");
                if (answer.optBoolean("success") && city != null) {
                    response.onSuccess(new CityApp(city));
                } else {
                    response.onError(describe(answer));
                }
            }
        });
    }

    private String describe(JSONObject answer) {
        // Uses the localized server_error text when the answer carries no "description".
        return answer.optString("description", getContext().getString(R.string.server_error));
    }

    /**
     * A failed request reaches the ParsedResponse as its error text.
     */
    private abstract class AnswerListener extends CoreResponseListener<JSONObject> {

        private final ParsedResponse<?> response;

        AnswerListener(ParsedResponse<?> response) {
            this.response = response;
        }

        /**
         * Subclasses override only onSuccess; this shared handler keeps transport errors in the
         * same text form as refusals.
         */
        @Override
        public void onError(VolleyError error) {
            response.onError(error.getMessage() != null ? error.getMessage() : getContext().getString(R.string.server_error));
        }
    }
}
