/*
 * Sets up a read-only map preview in one of two modes picked by the action index. With 0, it
 * centres on a LatLng for a discussion map holder; with any other value, it centres on an Address
 * for the sign-up profile fragment. In both modes the target's marker options take the position,
 * every gesture and map control is switched off, and the camera jumps to zoom 14. The extra object
 * must match the mode, a LatLng for 0 and an Address otherwise, and this callback adds no marker
 * and no click listeners.
 */
package app.listeners;

import android.location.Address;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

/**
 * On map ready callback that centres a non-interactive map on a given position
 */
public final class DiscussionOrAddressMapReadyCallback implements OnMapReadyCallback {
    /**
     * 0 selects the holder and LatLng mode; every other value selects the fragment and Address
     * mode.
     */
    public final int action;
    public final Object target;
    /**
     * The source of the position, whose type depends on action.
     */
    public final Object extra;

    public DiscussionOrAddressMapReadyCallback(Object target, Object extra, int action) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        switch (this.action) {
            case 0:
                NewDiscussionAdapter.ContentMapHolder holder = (NewDiscussionAdapter.ContentMapHolder) this.target;
                // The cast runs before the null-map check, so a wrong extra type fails even when
                // the map is unavailable.
                LatLng latLng = (LatLng) this.extra;
                if (googleMap == null) {
                    Toast.makeText(holder.mapView.getContext(), holder.mapView.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the stored marker options are updated; this call draws nothing on the map.
                holder.markerOptions.position(latLng);
                UiSettings uiSettings = googleMap.getUiSettings();
                uiSettings.setAllGesturesEnabled(false);
                uiSettings.setMyLocationButtonEnabled(false);
                uiSettings.setMapToolbarEnabled(false);
                uiSettings.setZoomControlsEnabled(false);
                uiSettings.setCompassEnabled(false);
                CameraPosition.Builder camera = new CameraPosition.Builder().target(latLng).zoom(14f);
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera.build()));
                return;
            default:
                SignUpProfileFragment fragment = (SignUpProfileFragment) this.target;
                Address address = (Address) this.extra;

                if (googleMap == null) {
                    Toast.makeText(fragment.getContext(), fragment.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Copies the address coordinates into a LatLng; for example, an address at 45.0,
                // 9.0 centres the camera on LatLng(45.0, 9.0).
                LatLng addressLatLng = new LatLng(address.getLatitude(), address.getLongitude());
                fragment.markerOptions.position(addressLatLng);
                UiSettings addressUiSettings = googleMap.getUiSettings();
                addressUiSettings.setAllGesturesEnabled(false);
                addressUiSettings.setMyLocationButtonEnabled(false);
                addressUiSettings.setMapToolbarEnabled(false);
                addressUiSettings.setZoomControlsEnabled(false);
                addressUiSettings.setCompassEnabled(false);
                // Same fixed zoom of 14 as the holder mode, so both previews show the same scale.
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(addressLatLng).zoom(14f).build()));
                return;

        }
    }
}
