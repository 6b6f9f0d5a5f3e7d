/*
 * Shows channel contents both on a Google map and in a list beneath it. loadContents fetches the
 * positioned contents through ChannelMapViewCtrl and fills the contents map and the list in the
 * answer's order. addMarkers draws the markers and runs both when the answer arrives and when the
 * map is ready, because either can come first. Each marker carries its ContentDetails as tag, so
 * tapping a marker shows that content's card, while tapping a list row opens the content.
 */
package it.qualebex.qualebex.ui.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.listeners.FormClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The map channel: a marker for each content with a position, and the list of the same contents.
 * A marker shows its content's card (ChannelMapViewCtrl), a list row opens its content.
 */
public class ChannelMapFragment extends MapFragment implements GoogleMap.OnMarkerClickListener, MapListHolder.OnClickListener {

    /**
     * Argument key for the title; ChannelMapActivity also uses it as the key of its intent extra.
     */
    public static final String TITLE_KEY = "title";

    /**
     * The content whose card is shown.
     */
    @Nullable
    public ContentDetails current;
    public ChannelMapViewCtrl viewCtrl;
    /**
     * Each content with its position, in the answer's order; addMarkers draws from it and show
     * looks up the position to centre on.
     */
    public final LinkedHashMap<ContentDetails, LatLng> contents = new LinkedHashMap<>();
    /**
     * The list's rows: the same contents as the keys of contents, in the same order.
     */
    public final List<ContentDetails> listItems = new ArrayList<>();
    public RecyclerView.Adapter<MapListHolder> listAdapter;

    public static ChannelMapFragment newInstance(String title) {
        ChannelMapFragment fragment = new ChannelMapFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_map, container, false);
        setUpMap(view);

        viewCtrl = new ChannelMapViewCtrl(this, view);
        // Without arguments the title is left empty.
        viewCtrl.setTitle(getArguments() != null ? getArguments().getString(TITLE_KEY, "") : "");
        // Only a host that implements OnActionListener receives the back action; any other host
        // leaves it null.
        viewCtrl.actionListener = getActivity() instanceof ChannelMapViewCtrl.OnActionListener ? (ChannelMapViewCtrl.OnActionListener) getActivity() : null;
        view.findViewById(R.id.channel_map_card_locate).setOnClickListener(new FormClickListener(this, 5));

        // Inside the anonymous adapter this would mean the adapter, so the fragment is captured
        // here as the rows' click listener.
        final MapListHolder.OnClickListener listListener = this;
        listAdapter = new RecyclerView.Adapter<MapListHolder>() {
            @NonNull
            @Override
            public MapListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new MapListHolder(parent, listListener);
            }

            @Override
            public void onBindViewHolder(@NonNull MapListHolder holder, int position) {
                holder.bind(listItems.get(position));
            }

            @Override
            public int getItemCount() {
                return listItems.size();
            }
        };
        RecyclerView list = view.findViewById(R.id.channel_map_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.addItemDecoration(new DividerItemDecoration(list.getContext(), DividerItemDecoration.VERTICAL));
        list.setAdapter(listAdapter);

        // Loading starts together with the view, so the answer may come back before or after the
        // map is ready.
        loadContents();
        return view;
    }

    public void loadContents() {
        viewCtrl.showProgress(true);
        viewCtrl.getMapContents(new CoreController.ParsedResponse<LinkedHashMap<ContentDetails, LatLng>>() {
            @Override
            public void onSuccess(LinkedHashMap<ContentDetails, LatLng> result) {
                // An answer that arrives after the fragment has been detached is dropped.
                if (getContext() == null) return;
                viewCtrl.showProgress(false);
                // Clearing first makes a reload replace the earlier contents instead of adding to
                // them.
                contents.clear();
                contents.putAll(result);
                listItems.clear();
                // A LinkedHashMap's keySet keeps insertion order, so the rows follow the same
                // order as the markers.
                listItems.addAll(result.keySet());
                listAdapter.notifyDataSetChanged();
                addMarkers();
            }

            @Override
            public void onError(String description) {
                // Fragment.getString needs an attached fragment and throws otherwise, hence the
                // same check before the toast.
                if (getContext() == null) return;
                viewCtrl.showProgress(false);
                // A null or empty description falls back to the generic loading error.
                Toast.makeText(getContext(), description != null && !description.isEmpty() ? description : getString(R.string.error_loading), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        super.onMapReady(map);
        // If the map is still unset after super, no listener or markers are attached.
        if (googleMap == null) return;
        googleMap.setOnMarkerClickListener(this);
        // Covers the case where the contents arrived before the map.
        addMarkers();
    }

    /**
     * One marker per content, once both the map and the contents are there; the camera goes to
     * the newest content.
     */
    public void addMarkers() {
        // Until both the map and the contents are present this does nothing; the call from the
        // other side then draws the markers.
        if (googleMap == null || contents.isEmpty()) return;
        // Clearing the map first keeps a reload from leaving duplicate markers.
        googleMap.clear();
        for (Map.Entry<ContentDetails, LatLng> entry : contents.entrySet()) {
            Marker marker = googleMap.addMarker(new MarkerOptions().position(entry.getValue()).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
            // The tag is how onMarkerClick gets back from a marker to its content.
            marker.setTag(entry.getKey());
        }
        // A content selected earlier keeps the camera on it across a reload; otherwise the first
        // entry is used, and iterator().next() has an element because contents was checked
        // non-empty above.
        moveTo(current != null && contents.containsKey(current) ? contents.get(current) : contents.values().iterator().next());
    }

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        // A marker without a content tag gets the map's default handling.
        if (!(marker.getTag() instanceof ContentDetails)) return false;
        show((ContentDetails) marker.getTag());
        // Returning true consumes the tap, so the Maps SDK skips its default centring and info
        // window; show centres the map itself.
        return true;
    }

    /**
     * Shows content's card and centres the map on it.
     */
    public void show(@Nullable ContentDetails content) {
        // Null is ignored, leaving the current card in place.
        if (content == null) return;
        current = content;
        viewCtrl.select(content);
        moveTo(contents.get(content));
    }

    @Override
    public void onClick(ContentDetails contentDetails) {
        Context context = getContext();
        // A detached fragment has no context, so the tap is ignored.
        if (context != null) ContentActivity.open(contentDetails, 3, context);
    }
}
