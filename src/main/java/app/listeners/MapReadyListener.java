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
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;

import markers.MapMarkerClickListener;
import callbacks.MapClickListener;

/**
 * Sets up a static, non-interactive preview map for a form holder with a fixed default marker.
 */
public final class MapReadyListener implements OnMapReadyCallback
{
   public final NewEventAdapter.ContentMapHolder holder;

   public MapReadyListener(NewEventAdapter.ContentMapHolder holder)
   {
      this.holder = holder;
   }

   @Override
   public final void onMapReady(final GoogleMap googleMap)
   {
      // A null map shows the GPS alert and leaves the holder untouched.
      if (googleMap == null) {
         Toast.makeText(holder.mapView.getContext(),
                 holder.mapView.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
         return;
      }

      // Create a LatLng object for the default location
      LatLng latLng = new LatLng(Double.parseDouble("43.4712"), Double.parseDouble("11.8630"));

      // set marker position and icon
      holder.markerOptions.position(latLng);
      holder.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));

      // add the marker
      googleMap.addMarker(holder.markerOptions);

      // disable map interactions
      UiSettings uiSettings = googleMap.getUiSettings();

      // All gestures and controls are off so the preview cannot be panned; taps go to the click
      // listeners set below.
      uiSettings.setAllGesturesEnabled(false);
      uiSettings.setMyLocationButtonEnabled(false);
      uiSettings.setMapToolbarEnabled(false);
      uiSettings.setZoomControlsEnabled(false);
      uiSettings.setCompassEnabled(false);

      // Instantiates a new CameraPosition object
      CameraPosition cameraPosition = (new CameraPosition.Builder()).target(latLng).zoom(14).build();

      // Move the map to a position with a Camera Position
      googleMap.moveCamera( CameraUpdateFactory.newCameraPosition(cameraPosition) );

      // add on marker click listener
      googleMap.setOnMarkerClickListener( new MapMarkerClickListener(holder) );

      // add on map click listener
      googleMap.setOnMapClickListener( new MapClickListener(holder, 3) );
   }
}
