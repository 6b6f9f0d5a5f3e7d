package it.qualebex.qualebex.core.controllers;

import android.net.Uri;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The filtered searches (events, films, contents): the filters of a search and its results page
 * by page.
 */
public class FiltersCtrl extends UICtrl {

    public static final String EVENTS = "events";
    public static final String FILMS = "films";
    public static final String SEARCH = "search";

    /**
     * One page of results and the number of results of the whole search.
     */
    public static class FilteredPage {
        public final List<ContentDetails> items = new ArrayList<>();
        public int total;
    }

    public FiltersCtrl(VolleyUi view) {
        super(view);
    }

    public static String getFiltersBaseUrl() {
        return APICtrl.getBaseUrlFromDomain(APICtrl.APP_DOMAIN);
    }

    /**
     * The filters of the search `kind` (EVENTS, FILMS or SEARCH).
     */
    public void getFilters(String kind, final ParsedResponse<FiltersGroup> response) {
        getObject(getFiltersBaseUrl() + "filter/" + kind, new ChannelCtrl.EnvelopeListener(response) {
            @Override
            public void onPayload(JSONObject answer) {
                JSONObject group = answer.optJSONObject("response");
                response.onSuccess(new FiltersGroup(group != null ? group : new JSONObject()));
            }
        });
    }

    /**
     * Page `page` (from 1) of the results of the search `kind`: the single filter's name, the names
     * of the types and the text.
     */
    public void getItems(String kind, int page, Filter filter, List<Filter> types, String query, final ParsedResponse<FilteredPage> response) {
        StringBuilder typeNames = new StringBuilder();
        for (Filter type : types) {
            if (type == null || type.getName() == null || type.getName().isEmpty()) continue;
            if (typeNames.length() > 0) typeNames.append(',');
            typeNames.append(type.getName());
        }
        final String baseUrl = getFiltersBaseUrl();
        String url = baseUrl + "filter/" + kind + "/items"
                + "?filter=" + Uri.encode(filter != null ? filter.getName() : "")
                + "&types=" + Uri.encode(typeNames.toString())
                + "&query=" + Uri.encode(query != null ? query : "")
                + "&page=" + page;
        getObject(url, new ChannelCtrl.EnvelopeListener(response) {
            @Override
            public void onPayload(JSONObject answer) {
                FilteredPage result = new FilteredPage();
                JSONArray items = answer.optJSONArray("response");
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        if (item != null) result.items.add(new ContentDetails(item.optString("base_url", baseUrl), item));
                    }
                }
                result.total = answer.optInt("total", result.items.size());
                response.onSuccess(result);
            }
        });
    }
}
