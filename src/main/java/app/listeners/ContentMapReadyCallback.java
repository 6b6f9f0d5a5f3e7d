/*
 * When the map becomes available, puts the holder's marker with a pin icon at a fixed coordinate,
 * switches off every gesture and map control, and centres the camera there at zoom 14. Taps on the
 * marker and on the map then go to listeners built from the same holder. A null map only shows a
 * short toast and configures nothing.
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
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;

import app.maps.MapClickListener;

/**
 * On map ready callback that shows a pin at the default position
 */
public final class ContentMapReadyCallback implements OnMapReadyCallback {
    public final NewDiscussionAdapter.ContentMapHolder holder;

    public ContentMapReadyCallback(NewDiscussionAdapter.ContentMapHolder contentMapHolder) {
        this.holder = contentMapHolder;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        NewDiscussionAdapter.ContentMapHolder contentHolder = this.holder;
        if (googleMap == null) {
            Toast.makeText(contentHolder.mapView.getContext(), contentHolder.mapView.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        // The coordinate is parsed from fixed strings, so every map set up by this callback starts
        // at the same position.
        LatLng latLng = new LatLng(Double.parseDouble("43.4712"), Double.parseDouble("11.8630"));
        // The marker options belong to the holder and are changed in place, so the position and
        // icon set here stay on the holder after this call.
        contentHolder.markerOptions.position(latLng);
        contentHolder.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
        googleMap.addMarker(contentHolder.markerOptions);

        UiSettings uiSettings = googleMap.getUiSettings();
        // Turning off gestures and controls makes the map a static preview; the click listeners
        // registered at the end are what react to the user.
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        // moveCamera jumps straight to the position with no animation, so the preview opens
        // already centred.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(14f).build()));
        googleMap.setOnMarkerClickListener(new markers.FormMapTapListener(contentHolder));
        googleMap.setOnMapClickListener(new MapClickListener(contentHolder));
    }
}
