/*
 * Fetches channel data from the API and turns it into models for the UI. Every request goes
 * through getObject with an EnvelopeListener, which checks the answer's success flag. A good
 * answer's payload goes to onPayload, which builds Channel, BlockItemNews or Block objects.
 * Refusals and network errors go to the caller's ParsedResponse.onError. Channel lists come from
 * the channels base URL, and item and block pages come from the channel's own content URL base.
 */
package it.qualebex.qualebex.core.controllers;

import android.net.Uri;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.Home;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channels: the list of channels (or of a channel's sub-channels), the featured ones, a channel's
 * items and a channel's blocks page by page.
 */
public class ChannelCtrl extends UICtrl {

    /**
     * Block types used when getBlocks wraps the single items of a channel built in the app.
     */
    public static final String BLOCK_NEWS_SINGLE = "NEWS_SINGLE";
    public static final String BLOCK_VERTICAL_VIDEO = "VERTICAL_VIDEO";

    public ChannelCtrl(VolleyUi view) {
        super(view);
    }

    public static String getChannelsBaseUrl() {
        return APICtrl.getBaseUrlFromDomain(APICtrl.APP_DOMAIN);
    }

    public void getChannels(ParsedResponse<List<Channel>> response) {
        getChannelList("channel/list", null, response);
    }

    public void getChannels(Channel parent, ParsedResponse<List<Channel>> response) {
        getChannelList("channel/list", parent, response);
    }

    public void getFeaturedList(ParsedResponse<List<Channel>> response) {
        getChannelList("channel/featured", null, response);
    }

    public void getFeaturedList(Channel parent, ParsedResponse<List<Channel>> response) {
        getChannelList("channel/featured", parent, response);
    }

    /**
     * The first page of the channel's items.
     */
    public void getItemsByPage(Channel channel, ParsedResponse<List<BlockItemNews>> response) {
        getItemsByPage(channel, 1, response);
    }

    /**
     * Page `page` (from 1) of the channel's items, read from its content URL.
     */
    public void getItemsByPage(Channel channel, int page, final ParsedResponse<List<BlockItemNews>> response) {
        // Taken once, so that every item of the page is built with the channel's own API base.
        final String baseUrl = channel.getContentUrl().getApiBaseURL();
        getObject(withPage(channel.getContentUrl().parse(), page), new EnvelopeListener(response) {
            @Override
            public void onPayload(JSONObject answer) {
                JSONArray items = answer.optJSONArray("response");
                List<BlockItemNews> list = new ArrayList<>();
                // A payload without a response array gives an empty list, and non-object entries
                // are skipped rather than treated as errors.
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        if (items.optJSONObject(i) != null) list.add(new BlockItemNews(baseUrl, items.optJSONObject(i)));
                    }
                }
                response.onSuccess(list);
            }
        });
    }

    /**
     * Page `page` (from 1) of the channel as blocks. A channel of the backend gives its own blocks;
     * a channel built in the app (latest news, news of the zones) shows each of its items as a
     * block.
     */
    public void getBlocks(final Channel channel, int page, final ParsedResponse<List<Block>> response) {
        final String baseUrl = channel.getContentUrl().getApiBaseURL();
        // A non-empty type marks a backend channel, whose blocks page is requested by channel
        // name; a null or empty type falls through to the item URL.
        if (channel.getType() != null && !channel.getType().isEmpty()) {
            String url = baseUrl + "channel/" + Uri.encode(channel.getName()) + "/blocks?page=" + page;
            getObject(url, new EnvelopeListener(response) {
                @Override
                public void onPayload(JSONObject answer) {
                    JSONObject home = answer.optJSONObject("response");
                    // A missing response object gives an empty block list.
                    response.onSuccess(home != null ? new Home(baseUrl, home).blocks : new ArrayList<Block>());
                }
            });
            return;
        }
        getObject(withPage(channel.getContentUrl().parse(), page), new EnvelopeListener(response) {
            @Override
            public void onPayload(JSONObject answer) throws JSONException {
                JSONArray items = answer.optJSONArray("response");
                List<Block> blocks = new ArrayList<>();
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        if (item == null) continue;
                        // The model check ignores case, so "Video" and "VERTICAL_VIDEO" both map
                        // to the vertical video block; any other model, or none, gives a single
                        // news block. Each item becomes its own block carrying the channel title
                        // and today flag, so five items give five blocks.
                        boolean video = "video".equalsIgnoreCase(item.optString("model")) || "vertical_video".equalsIgnoreCase(item.optString("model"));
                        JSONObject block = new JSONObject()
                                .put("type", video ? BLOCK_VERTICAL_VIDEO : BLOCK_NEWS_SINGLE)
                                .put("title", channel.getTitle())
                                .put("today", channel.isToday())
                                .put("items", new JSONArray().put(item));
                        blocks.add(new Block(baseUrl, block));
                    }
                }
                response.onSuccess(blocks);
            }
        });
    }

    /**
     * When a parent is given, its URL-encoded name is added as the parent query; e.g. path
     * channel/list with a parent named "a b" gives channel/list?parent=a%20b.
     */
    public void getChannelList(String path, Channel parent, final ParsedResponse<List<Channel>> response) {
        final String baseUrl = getChannelsBaseUrl();
        String url = baseUrl + path + (parent != null ? "?parent=" + Uri.encode(parent.getName()) : "");
        getObject(url, new EnvelopeListener(response) {
            @Override
            public void onPayload(JSONObject answer) {
                JSONArray channels = answer.optJSONArray("response");
                List<Channel> list = new ArrayList<>();
                if (channels != null) {
                    for (int i = 0; i < channels.length(); i++) {
                        if (channels.optJSONObject(i) != null) list.add(new Channel(baseUrl, channels.optJSONObject(i), false));
                    }
                }
                response.onSuccess(list);
            }
        });
    }

    /**
     * Joins with & when the URL already has a query: x?a=1 with page 2 gives x?a=1&page=2, and
     * plain x gives x?page=2.
     */
    public static String withPage(String url, int page) {
        return url + (url.contains("?") ? "&" : "?") + "page=" + page;
    }

    /**
     * Unwraps the API's answer: a refusal or a failed request goes to the response's onError.
     */
    public abstract static class EnvelopeListener extends CoreResponseListener<JSONObject> {

        public final ParsedResponse<?> target;

        public EnvelopeListener(ParsedResponse<?> target) {
            this.target = target;
        }

        public abstract void onPayload(JSONObject answer) throws JSONException;

        @Override
        public void onSuccess(JSONObject answer) throws JSONException {
            // An answer whose success is false or missing is a refusal; its description is
            // reported, else its code, else an empty string. A JSONException from onPayload
            // reaches CoreResponseListener, which turns it into a ParseError for onError.
            if (answer.optBoolean("success")) onPayload(answer);
            else target.onError(answer.optString("description", answer.optString("code", "")));
        }

        @Override
        public void onError(VolleyError error) {
            // Uses the error's message, which may be a server description set by the error
            // listener, and falls back to the error's toString when there is none.
            target.onError(error.getMessage() != null ? error.getMessage() : error.toString());
        }
    }
}
