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
     * Both fields are fixed at construction. The position is where the preview centres.
     */
    public final LatLng position;
    public final NewProductAdapter.ContentMapHolder holder;

    @Override
    public final void onMapReady(GoogleMap m) {

        NewProductAdapter.ContentMapHolder c = this.holder; LatLng latLng = this.position;
        // With no map, only a gps_dialog_alert toast is shown.
        if (m == null) {
            Toast.makeText(c.mapView.getContext(), c.mapView.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
        } else {
            // Only the holder's marker options get the position. No marker is added and no click
            // listeners are set here.
            c.markerOptions.position(latLng);
            UiSettings settings = m.getUiSettings();
            // Gestures and controls are off, so the preview cannot be moved.
            settings.setAllGesturesEnabled(false);
            settings.setMyLocationButtonEnabled(false);
            settings.setMapToolbarEnabled(false);
            settings.setZoomControlsEnabled(false);
            settings.setCompassEnabled(false);
            // Jumps without animation to zoom 14 on the given position.
            m.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(14.0f).build()));
        } }

    public ProductMapPositionCallback(NewProductAdapter.ContentMapHolder holder, LatLng latlng) {
        this.holder = holder; this.position = latlng;
    }
}
