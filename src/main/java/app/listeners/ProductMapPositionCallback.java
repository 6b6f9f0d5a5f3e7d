/*
 * Sets up a NewProductAdapter map holder's map once the Google map is ready, centring it on a
 * position given at construction. The position goes into the holder's marker options. Every
 * gesture and control is switched off, and the camera moves there at zoom 14. If no map arrives, a
 * short toast with the gps_dialog_alert text appears on the map view's context instead.
 */
package app.listeners;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;

//map view callbacks
public final class ProductMapPositionCallback implements OnMapReadyCallback {

    /**
     * The location to show; it is fixed at construction and used for both the marker options and
     * the camera.
     */
    public final LatLng position;
    public final NewProductAdapter.ContentMapHolder holder;

    @Override
    public final void onMapReady(GoogleMap googleMap) {

        NewProductAdapter.ContentMapHolder mapHolder = this.holder;
        if (googleMap == null) {
            Toast.makeText(mapHolder.mapView.getContext(), mapHolder.mapView.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
        } else {
            // Writes the position into the holder's shared marker options.
            mapHolder.markerOptions.position(position);
            UiSettings settings = googleMap.getUiSettings();
            // Switching off all gestures and controls leaves the user unable to pan, zoom, tilt or
            // rotate.
            settings.setAllGesturesEnabled(false);
            settings.setMyLocationButtonEnabled(false);
            settings.setMapToolbarEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setCompassEnabled(false);
            // The camera target becomes the view's centre, so the given position is centred at
            // zoom level 14.
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(position).zoom(14.0f).build()));
        }
    }

    public ProductMapPositionCallback(NewProductAdapter.ContentMapHolder holder, LatLng position) {
        this.holder = holder;
        this.position = position;
    }
}
