/*
 * Drives the channel map's views and fetches the map contents. The constructor looks up the bar
 * title, the content card and the progress indicator in the given root, and attaches the back and
 * card click listeners. select fills the card and records the selection. getMapContents requests
 * the channels service's map list and turns each item with a readable position into a
 * ContentDetails paired with a LatLng.
 */
package it.qualebex.qualebex.ui.map;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import app.listeners.ActionClickListener2;
import app.listeners.MultiClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.uielements.VolleyUi;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The channel map's bar (back, title) and the card of the selected content, which opens the
 * content when tapped (MultiClickListener); loads the contents that have a position.
 */
public class ChannelMapViewCtrl extends UICtrl {

    /**
     * Implemented by the hosting activity; ChannelMapActivity finishes itself on onBack.
     */
    public interface OnActionListener {
        void onBack();
    }

    @Nullable
    public OnActionListener actionListener;
    /**
     * The content whose card is showing; null until select is first called.
     */
    @Nullable
    public ContentDetails selectedContent;

    /**
     * All views below come from the root passed to the constructor, so that layout must contain
     * each id looked up there.
     */
    public final TextView titleView;
    public final View cardView;
    public final TextView cardTitle;
    public final TextView cardCity;
    public final View progressView;

    public ChannelMapViewCtrl(VolleyUi ui, View root) {
        super(ui);
        titleView = root.findViewById(R.id.channel_map_title);
        cardView = root.findViewById(R.id.channel_map_card);
        cardTitle = root.findViewById(R.id.channel_map_card_title);
        cardCity = root.findViewById(R.id.channel_map_card_city);
        progressView = root.findViewById(R.id.channel_map_progress);

        root.findViewById(R.id.channel_map_back_btn).setOnClickListener(new ActionClickListener2(this, 6));
        cardView.setOnClickListener(new MultiClickListener(this, 8));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void showProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the card of content, which a tap then opens.
     */
    public void select(ContentDetails content) {
        selectedContent = content;
        cardTitle.setText(content.getTitle());
        // A content without a city shows an empty line rather than keeping the previous card's
        // city.
        cardCity.setText(content.getCity() != null ? content.getCity() : "");
        cardView.setVisibility(View.VISIBLE);
    }

    /**
     * The contents that have a position ("gps": latitude, longitude), each with its position, in
     * the order of the answer (newest first).
     */
    public void getMapContents(final ParsedResponse<LinkedHashMap<ContentDetails, LatLng>> response) {
        final String baseUrl = ChannelCtrl.getChannelsBaseUrl();
        // The channels base URL is also the fallback base for items that carry no base_url of
        // their own.
        getObject(baseUrl + "map/list", new ChannelCtrl.EnvelopeListener(response) {
            @Override
            public void onPayload(JSONObject answer) {
                JSONArray items = answer.optJSONArray("response");
                LinkedHashMap<ContentDetails, LatLng> contents = new LinkedHashMap<>();
                // A missing response array yields an empty map, still reported through onSuccess.
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        JSONObject gps = item != null ? item.optJSONObject("gps") : null;
                        // Items without a gps object are left out of both the map and the list.
                        if (gps == null) continue;
                        try {
                            // optString gives an empty string for a missing coordinate, which
                            // parseDouble rejects; for example latitude "45.46" and longitude
                            // "9.19" give LatLng(45.46, 9.19).
                            LatLng position = new LatLng(Double.parseDouble(gps.optString("latitude")), Double.parseDouble(gps.optString("longitude")));
                            contents.put(new ContentDetails(item.optString("base_url", baseUrl), item), position);
                        } catch (NumberFormatException e) {
                            // an item without a readable position has no place on the map
                        }
                    }
                }
                // Reported once, after every item has been parsed.
                response.onSuccess(contents);
            }
        });
    }
}
