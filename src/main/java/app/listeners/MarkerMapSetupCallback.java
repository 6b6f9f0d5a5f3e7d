/*
 * Sets up a still preview map for a NewProductAdapter map holder once the Google map is ready. It
 * adds a pin marker at a fixed coordinate parsed from string literals, turns off every gesture and
 * control, and centres the camera there at zoom 14. It then hands the same holder to a
 * marker-click handler and a map-tap listener. A null map leads to a short gps_dialog_alert toast
 * and no further setup.
 */
package app.listeners;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;

import java.util.Objects;

//map widget callbacks
public final class MarkerMapSetupCallback implements OnMapReadyCallback {

    public final NewProductAdapter.ContentMapHolder holder;

    @Override
    public final void onMapReady(GoogleMap googleMap) {

        NewProductAdapter.ContentMapHolder mapHolder = this.holder;
        // A null holder throws NullPointerException here, before the map is checked.
        Objects.requireNonNull(mapHolder);
        if (googleMap == null) {
            Toast.makeText(mapHolder.mapView.getContext(), mapHolder.mapView.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
        } else {
            // This point is constant; neither the holder nor the product supplies it.
            LatLng position = new LatLng(Double.parseDouble("43.4712"), Double.parseDouble("11.8630"));
            // The marker options get their position and pin icon first, because addMarker creates
            // the marker from them.
            mapHolder.markerOptions.position(position);
            mapHolder.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
            googleMap.addMarker(mapHolder.markerOptions);
            UiSettings settings = googleMap.getUiSettings();
            // With all gestures and controls disabled, the user cannot move the map.
            settings.setAllGesturesEnabled(false);
            settings.setMyLocationButtonEnabled(false);
            settings.setMapToolbarEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setCompassEnabled(false);
            // The camera is centred on the pin's coordinate at zoom 14.
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(position).zoom(14.00f).build()));
            // The marker-click handler and the map-tap listener both receive this holder, so they
            // share its marker options and map view.
            googleMap.setOnMarkerClickListener(new app.productmap.MarkerClickHandler(mapHolder));
            googleMap.setOnMapClickListener(new markers.FormMapTapListener(mapHolder));
        }
    }

    public MarkerMapSetupCallback(NewProductAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }
}
