/*
 * Lets the user pick a location and shows its address. Three inputs converge on selectPosition: a
 * tap on the map, the GPS button through MapFragment.locate, and an address chosen in the search
 * sheet, which arrives already resolved; the first two are reverse-geocoded. Text typed in the
 * sheet is geocoded by onTypeSearch, whose results go back into the sheet, and onSlide keeps the
 * address bar clear of the rising sheet. selectedLatLng and the address text hold the current
 * pick.
 */
package it.qualebex.qualebex.ui.map;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import app.listeners.MultiViewClickListener;
import app.listeners.ScreenClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.BottomMapSheetDialog;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.listener.BottomSheetMapListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The location picker: a point is picked by tapping the map, by the GPS button or by an address
 * searched in the bottom sheet. Confirming returns "activity.loc.picker.address", "...latitude"
 * and "...longitude" (ScreenClickListener).
 */
public class MapActivity extends PermissionsActivity implements MapFragment.OnPositionListener, BottomSheetMapListener, GoogleMap.OnMapClickListener {

    public static final int REQUEST_CODE = 2001;
    /**
     * Most addresses the Geocoder is asked to return for one search.
     */
    public static final int SEARCH_RESULTS = 5;

    /**
     * Null until a point is picked by any of the three inputs.
     */
    @Nullable
    public LatLng selectedLatLng;
    public TextView addressText;
    public View addressBar;
    public Geocoder geocoder;
    public MapFragment mapFragment;
    public BottomMapSheetDialog bottomMapSheetDialog;
    /**
     * The single pin of the current pick, replaced on each new one.
     */
    @Nullable
    public Marker marker;

    /**
     * The text shown for an address: its first line, else its locality.
     */
    public static String getAddressText(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) return address.getAddressLine(0);
        return address.getLocality() != null ? address.getLocality() : "";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // Lookups and the addresses they return use the Italian locale.
        geocoder = new Geocoder(this, Locale.ITALY);
        addressText = findViewById(R.id.map_address_text);
        addressBar = findViewById(R.id.map_address_bar);
        findViewById(R.id.map_back_btn).setOnClickListener(new MultiViewClickListener(this, 6));
        findViewById(R.id.map_confirm_btn).setOnClickListener(new ScreenClickListener(this, 4));
        // The lambda reads bottomMapSheetDialog when tapped, so the field assigned just below is
        // set by then.
        findViewById(R.id.map_search_btn).setOnClickListener(v -> bottomMapSheetDialog.show());

        bottomMapSheetDialog = new BottomMapSheetDialog(this, findViewById(R.id.map_bottom_sheet), this);
        ((RecyclerView) findViewById(R.id.bottom_sheet_map_recycler)).setLayoutManager(new LinearLayoutManager(this));

        // Recovered by tag after a recreation, so a second map is not stacked over the restored
        // one.
        mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag("MapFragment");
        if (mapFragment == null) {
            mapFragment = new MapFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment, "MapFragment").commit();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Map taps only pick points once the map is ready; before that only the GPS button and the
        // search can.
        googleMap.setOnMapClickListener(this);
    }

    @Override
    public void onMapClick(@NonNull LatLng latLng) {
        selectPosition(latLng, null);
    }

    @Override
    public void onGpsPosition() {
        mapFragment.locate(new OnSuccessListener<LatLng>() {
            @Override
            public void onSuccess(LatLng latLng) {
                selectPosition(latLng, null);
            }
        });
    }

    /**
     * Marks the point on the map and shows its address: the given one, else the first the
     * Geocoder finds for the point (none leaves the text empty, and confirming does nothing).
     */
    public void selectPosition(LatLng latLng, @Nullable Address address) {
        selectedLatLng = latLng;
        // Before the map is ready the pick is still stored and its address shown, but no pin is
        // drawn.
        if (mapFragment.googleMap != null) {
            // Removing the old marker keeps a single pin on the map.
            if (marker != null) marker.remove();
            marker = mapFragment.googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin)));
            mapFragment.moveTo(latLng);
        }
        if (address == null) {
            try {
                // One result is asked for, since only the first address is shown.
                List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                if (addresses != null && !addresses.isEmpty()) address = addresses.get(0);
            } catch (IOException e) {
                // A geocoder failure, such as no network, is only logged; the address stays null
                // and the text is emptied.
                Log.d(getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
            }
        }
        addressText.setText(address != null ? getAddressText(address) : "");
    }

    @Override
    public void onTypeSearch(String value) {
        // From API 33 the listener form runs the lookup without blocking; the return keeps the
        // blocking form below from running as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(value, SEARCH_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(@NonNull List<Address> addresses) {
                    // runOnUiThread makes the sheet update happen on the main thread, whichever
                    // thread delivers the result.
                    runOnUiThread(() -> bottomMapSheetDialog.setData(addresses));
                }

                @Override
                public void onError(@Nullable String errorMessage) {
                    // A failed search leaves the sheet's earlier results in place.
                    Log.d(MapActivity.class.getSimpleName(), String.format("Failed to search address %s", errorMessage));
                }
            });
            return;
        }
        try {
            // Below API 33 this call blocks the calling thread until the geocoder answers.
            bottomMapSheetDialog.setData(geocoder.getFromLocationName(value, SEARCH_RESULTS));
        } catch (IOException e) {
            Log.d(getClass().getSimpleName(), String.format("Failed to search address %s", e.getLocalizedMessage()));
        }
    }

    /**
     * Keeps the address bar above the sheet while the sheet rises.
     */
    @Override
    public void onSlide(int top) {
        int parentTop = ((View) addressBar.getParent()).getTop();
        // The translation is never positive, so the bar only moves up. With parentTop 0 and the
        // bar's bottom at 200, a sheet top of 1500 gives min(0, 1300) = 0, while a top of 150
        // gives -50 and lifts the bar 50 pixels.
        addressBar.setTranslationY(Math.min(0, top - parentTop - addressBar.getBottom()));
    }

    @Override
    public void onSearchResult(Address address) {
        // The keyboard and the sheet are put away before the map shows the pick.
        bottomMapSheetDialog.keyboardUtil.hideKeyboard();
        bottomMapSheetDialog.hide();
        // The sheet's Address is passed along, so no reverse lookup is made for it.
        selectPosition(new LatLng(address.getLatitude(), address.getLongitude()), address);
    }

    /**
     * An open sheet closes first; the picker closes without a result.
     */
    @Override
    public void onBackPressed() {
        // super runs only when the sheet's onBackPressed returns true; any other result leaves the
        // activity open.
        if (bottomMapSheetDialog.onBackPressed()) super.onBackPressed();
    }
}
