/*
 * Shows a map fragment that opens on a fixed point and can move to the device's last known
 * position. onCreateView inflates the layout and setUpMap starts the MapView, which later calls
 * onMapReady. onMapReady stores the map, centres it and then tells the host through
 * OnPositionListener. locate is separate: it goes through the host activity for the location
 * permission and the GPS check, then reads the last known fix and hands the callback a LatLng.
 * googleMap stays null until a map arrives, and moveTo does nothing until then.
 */
package it.qualebex.qualebex.ui.map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

import app.listeners.OnboardingClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.network.uielements.CoreFragment;

/**
 * A map with a GPS position button. The map opens on the default point; the host hears of the
 * ready map and of the GPS button through positionListener.
 */
public class MapFragment extends CoreFragment implements OnMapReadyCallback {

    /**
     * The point shown where no location is given, the same as the forms' map previews.
     */
    public static final LatLng DEFAULT_POSITION = new LatLng(43.4712, 11.8630);
    /**
     * Every moveTo call resets the zoom to this level, including the first centring on
     * DEFAULT_POSITION.
     */
    public static final float DEFAULT_ZOOM = 14f;

    /**
     * The host activity implements this; onAttach picks it up from the context.
     */
    public interface OnPositionListener {

        void onGpsPosition();

        /**
         * Called after the camera is already on DEFAULT_POSITION, so any camera move the host
         * makes here wins over the default.
         */
        void onMapReady(GoogleMap googleMap);
    }

    @Nullable
    public OnPositionListener positionListener;
    public MapView mapView;
    @Nullable
    public GoogleMap googleMap;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the listener null, so the map-ready
        // callback is skipped without error.
        positionListener = context instanceof OnPositionListener ? (OnPositionListener) context : null;
    }

    @Override
    public void onDetach() {
        // Cleared before detaching so that a late map callback never reaches an activity that is
        // going away.
        positionListener = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        setUpMap(view);
        return view;
    }

    /**
     * Starts the map of view's "map_view" and wires its "map_gps_btn".
     */
    public void setUpMap(View view) {
        mapView = view.findViewById(R.id.map_view);
        // The MapView needs onCreate and onStart before getMapAsync delivers a map.
        mapView.onCreate(new Bundle());
        mapView.onStart();
        mapView.getMapAsync(this);
        view.findViewById(R.id.map_gps_btn).setOnClickListener(new OnboardingClickListener(this, 7));
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The map arrives asynchronously; if the fragment has been detached by then, there is no
        // context for a toast or a string, so the call is dropped.
        if (getContext() == null) return;
        // A null map shows the GPS alert text and leaves googleMap null, so later moveTo calls
        // stay no-ops.
        if (map == null) {
            Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
            return;
        }
        // The map is stored before moveTo because moveTo returns early while googleMap is null.
        googleMap = map;
        moveTo(DEFAULT_POSITION);
        if (positionListener != null) positionListener.onMapReady(map);
    }

    public void moveTo(LatLng position) {
        if (googleMap == null || position == null) return;
        // moveCamera jumps without animation, and the zoom is set together with the target.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(position).zoom(DEFAULT_ZOOM).build()));
    }

    /**
     * Asks the host for fine location; once granted with the GPS on, the device's last known
     * position goes to callback. No known position shows the GPS alert; a refused permission or
     * the GPS off offers the app's settings.
     */
    public void locate(final OnSuccessListener<LatLng> callback) {
        // Nothing happens, and the callback is never called, unless the host activity implements
        // PermissionRequestListener.
        if (!(getActivity() instanceof PermissionRequestListener)) return;
        final PermissionRequestListener host = (PermissionRequestListener) getActivity();
        host.requestPermissionCallback(new PermissionsActivity.PermissionRequest(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) {
            @Override
            public void onPermissionsResult(boolean granted) {
                // The permission answer can come after the fragment is detached, and then nothing
                // below could use a context.
                if (getContext() == null) return;
                // A refused permission and GPS switched off both lead to the same dialog, which
                // offers the app's settings.
                if (!granted || !host.isGpsEnabled()) {
                    host.showGpsPermissionDialog(new DialogActivity.DialogEventListener() {
                        @Override
                        public void onConfirm() {
                            if (getContext() == null) return;
                            // The "package:" URI makes the system settings open this app's own
                            // details page.
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getContext().getPackageName())));
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                    return;
                }
                // getLastLocation returns a cached fix and can succeed with null. Only a success
                // listener is attached, so a failed task reaches neither the callback nor a toast.
                LocationServices.getFusedLocationProviderClient(getContext()).getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (getContext() == null) return;
                        if (location == null) {
                            Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The callback receives only latitude and longitude. Nothing else from the
                        // Location is passed on.
                        callback.onSuccess(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                });
            }
        });
    }
}
