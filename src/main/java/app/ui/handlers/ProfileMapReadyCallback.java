/*
 * Once the map is ready, draws the given position as the map's single marker, using the fragment's
 * marker options, and fixes the camera on it at zoom 14 with all interaction turned off.
 */
package app.ui.handlers;

import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Shows the profile address on the preview map: its marker, with the camera on it.
 */
public final class ProfileMapReadyCallback implements OnMapReadyCallback {

    public final UserProfileFragment fragment;
    public final LatLng position;

    public ProfileMapReadyCallback(UserProfileFragment fragment, LatLng position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // With no map, only the GPS alert is shown; neither marker nor camera changes.
        if (googleMap == null) {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing first means a marker from an earlier call on the same map does not remain next
        // to the new one.
        googleMap.clear();
        // MarkerOptions.position changes the fragment's own options object and returns it, so that
        // object keeps the last position shown.
        googleMap.addMarker(fragment.markerOptions.position(position));
        UiSettings uiSettings = googleMap.getUiSettings();
        // With gestures and controls off, the map cannot be moved away from the address.
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(position).zoom(14f).build()));
    }
}
