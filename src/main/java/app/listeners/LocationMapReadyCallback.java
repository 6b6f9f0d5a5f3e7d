/*
 * Map-ready callback that shows a fixed, non-interactive preview of a given location in a
 * new-event map row. It places the row's marker at the stored coordinates, turns off gestures and
 * map controls, and centres the camera there at zoom level 14. If no map is supplied, it shows a
 * short toast instead.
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
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;

public final class LocationMapReadyCallback implements OnMapReadyCallback
{
   public final NewEventAdapter.ContentMapHolder  holder;
   public final LatLng                            latLng;

   public LocationMapReadyCallback(NewEventAdapter.ContentMapHolder holder, LatLng latLng)
   {
      this.holder = holder;
      this.latLng = latLng;
   }

   @Override
   public final void onMapReady(GoogleMap googleMap)
   {
      if (googleMap == null) {
         Toast.makeText(holder.mapView.getContext(), holder.mapView.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
         return;
      }

      // set marker position
      holder.markerOptions.position(latLng);
      googleMap.addMarker(holder.markerOptions);

      // disable map interactions
      UiSettings uiSettings = googleMap.getUiSettings();

      uiSettings.setAllGesturesEnabled(false);
      uiSettings.setMyLocationButtonEnabled(false);
      uiSettings.setMapToolbarEnabled(false);
      uiSettings.setZoomControlsEnabled(false);
      uiSettings.setCompassEnabled(false);

      // Instantiates a new CameraPosition object
      CameraPosition cameraPosition = (new CameraPosition.Builder()).target(latLng).zoom(14).build();

      // Move the map to a position with a Camera Position
      googleMap.moveCamera( CameraUpdateFactory.newCameraPosition(cameraPosition) );
   }
}
