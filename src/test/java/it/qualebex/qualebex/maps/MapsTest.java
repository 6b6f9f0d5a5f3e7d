/*
 * Drives the app's map screens through the UI and checks what they show and what they return. The
 * channel map is reached from the explore tab with the fine location permission granted first.
 * Helpers set the device's GPS switch and last fix, build geocoder answers, and catch a GoogleMap
 * from a MapView. The tests cover three flows: markers and the list opening their content, the GPS
 * button's three outcomes, and the location picker handing its chosen point back to the profile as
 * result extras.
 */
package it.qualebex.qualebex.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Locale;

import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.map.ChannelMapActivity;
import it.qualebex.qualebex.ui.map.ChannelMapFragment;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.map.MapFragment;

/** Maps: the map channel from the explorer, and the location picker with its GPS button. */
public class MapsTest extends AppTestBase {

    /**
     * Waits until the map exists and holds at least one marker, so callers can read googleMap and
     * its markers without null checks.
     */
    private ChannelMapFragment openChannelMap() throws Exception {
        startToMain();
        click(visibleWithText("Esplora"));
        waitFor("channels", () -> showsText("Mappa"));
        // The grant is set on the application shadow before the channel is tapped, so the map
        // opens with fine location already allowed.
        shadowOf(current().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(visibleWithText("Mappa"));
        ChannelMapFragment fragment = ((ChannelMapActivity) current()).fragment;
        waitFor("markers", () -> fragment.googleMap != null && !fragment.googleMap.getMarkers().isEmpty());
        return fragment;
    }

    /**
     * Compares simple class names, so a screen such as ContentActivity can be checked without
     * importing its class.
     */
    private void on(String screen) {
        assertEquals(screen, current().getClass().getSimpleName());
    }

    /** The device's location service: GPS on or off, and its last fix (none when null). */
    private void device(boolean gpsOn, LatLng fix) {
        // Both the provider switch and the last known fix are set on the shadow, so the app's next
        // read of the location service sees exactly this state; a null fix replaces any earlier
        // one with none.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        Location location = null;
        if (fix != null) {
            location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(fix.latitude);
            location.setLongitude(fix.longitude);
            // A new Location otherwise carries time 0; setting the current time gives the fix a
            // present timestamp.
            location.setTime(System.currentTimeMillis());
        }
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Builds one geocoder result whose first address line is the text the tests compare against on
     * screen.
     */
    private static Address address(String line, double lat, double lng) {
        Address address = new Address(Locale.ITALY);
        address.setAddressLine(0, line);
        address.setLocality("Arezzo");
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    /**
     * A lambda can't assign a local, so the callback stores the map in a one-slot array; idle(100)
     * gives the callback time to run, and null comes back if it has not.
     */
    private static GoogleMap mapOf(View mapView) throws InterruptedException {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) mapView).getMapAsync(m -> map[0] = m);
        idle(100);
        return map[0];
    }

    @Test
    public void channelMapMarkersAndListOpenTheirContent() throws Exception {
        ChannelMapFragment fragment = openChannelMap();
        assertEquals("Mappa", ((TextView) id("channel_map_title")).getText().toString());
        // One marker per list item: the map and the list show the same set of contents.
        assertEquals(fragment.listItems.size(), fragment.googleMap.getMarkers().size());
        assertTrue(showsText("Concerto in piazza"));
        Marker concert = null;
        // Each marker's tag holds its ContentDetails, so the concert is found by title and not by
        // marker order.
        for (Marker marker : fragment.googleMap.getMarkers())
            if ("Concerto in piazza".equals(((ContentDetails) marker.getTag()).getTitle())) concert = marker;
        assertNotNull(concert);
        assertEquals(new LatLng(43.7731, 11.2560), concert.getPosition());

        // A marker tap shows that content's card and moves the camera onto the marker, as the next
        // two checks show.
        fragment.googleMap.performMarkerClick(concert);
        settle();
        assertEquals("Concerto in piazza", ((TextView) id("channel_map_card_title")).getText().toString());
        assertEquals(concert.getPosition(), fragment.googleMap.getCameraPosition().target);
        click(id("channel_map_card"));
        on("ContentActivity");
        waitFor("content", () -> showsText("Concerto in piazza"));
        back();

        // The list's first item is opened by finding the TextView in channel_map_list whose text
        // equals its title.
        String first = fragment.listItems.get(0).getTitle();
        click(find(id("channel_map_list"), v -> v instanceof TextView && first.equals(((TextView) v).getText().toString())));
        on("ContentActivity");
        waitFor("content", () -> showsText(first));
        back();
        // The map's own back button returns to MainActivity, where the explorer lives.
        click(id("channel_map_back_btn"));
        on("MainActivity");
    }

    @Test
    public void gpsButtonAsksForTheGpsThenCentresOnTheDevice() throws Exception {
        GoogleMap map = openChannelMap().googleMap;
        // Three cases in turn: GPS off shows a dialog, GPS on with no fix shows a toast, and GPS
        // on with a fix at 43.4633, 11.8796 moves the camera to that point.
        device(false, null);
        click(id("map_gps_btn"));
        assertEquals("Posizione disattivata", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        // its confirm opens the app's settings
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn));
        // getNextStartedActivity reads the intent the dialog's confirm button started.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(current()).getNextStartedActivity().getAction());
        device(true, null);
        click(id("map_gps_btn"));
        assertEquals("Attiva la localizzazione per usare la mappa", lastToast());
        device(true, new LatLng(43.4633, 11.8796));
        click(id("map_gps_btn"));
        assertEquals(new LatLng(43.4633, 11.8796), map.getCameraPosition().target);
    }

    @Test
    public void pickerReturnsThePointTappedOrFoundByGps() throws Exception {
        // Signs in from the settings tab, then switches to another tab and back so the settings
        // tab reflects the session before the profile is opened.
        startToMain();
        click(visibleWithText("Profilo"));
        click(id("settings_profile"));
        click(id("signup_email_password_btn"));
        signInAsSeedUser();
        waitFor("main screen", () -> current() instanceof MainActivity);
        click(visibleWithText("Notizie"));
        click(visibleWithText("Profilo"));
        click(id("settings_profile"));
        waitFor("profile loaded", () -> current() instanceof ProfileActivity && showsText("Lettore affezionato."));
        // a tap on the profile's map opens the picker
        mapOf(id("map_view")).performMapClick(new LatLng(43.77, 11.25));
        settle();
        on("MapActivity");
        MapActivity picker = (MapActivity) current();
        // The picker's own map is read once and reused; its camera and markers are checked after
        // each step.
        GoogleMap map = mapOf(picker.mapFragment.mapView);
        assertEquals("opens on the default point", MapFragment.DEFAULT_POSITION, map.getCameraPosition().target);
        // nothing picked yet: confirming does nothing
        click(id("map_confirm_btn"));
        on("MapActivity");

        // The shadow geocoder answers with this list for any coordinates, so the tap at the same
        // point resolves to this address.
        shadowOf(picker.geocoder).setFromLocation(Collections.singletonList(address("Piazza Grande 1, 52100 Arezzo", 43.4688, 11.8823)));
        map.performMapClick(new LatLng(43.4688, 11.8823));
        settle();
        assertEquals("Piazza Grande 1, 52100 Arezzo", ((TextView) id("map_address_text")).getText().toString());
        // A tap leaves a single marker at the tapped point.
        assertEquals(1, map.getMarkers().size());

        shadowOf(picker.geocoder).setFromLocation(Collections.singletonList(address("Via Roma 3, 52100 Arezzo", 43.4633, 11.8796)));
        device(true, new LatLng(43.4633, 11.8796));
        click(id("map_gps_btn"));
        // the system asks for the location and the user allows it
        String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
        shadowOf(picker.getApplication()).grantPermissions(asked);
        picker.onRequestPermissionsResult(PermissionsActivity.PERMISSIONS_REQUEST_CODE, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals("Via Roma 3, 52100 Arezzo", ((TextView) id("map_address_text")).getText().toString());
        // Still one marker, now at the GPS fix: the found point replaces the tapped one instead of
        // adding a second.
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(43.4633, 11.8796), map.getMarkers().get(0).getPosition());

        click(id("map_confirm_btn"));
        on("ProfileActivity");
        // The extras use the picker's keys; 0 is the default for a missing double and 1e-9 the
        // allowed difference.
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Via Roma 3, 52100 Arezzo", result.getStringExtra("activity.loc.picker.address"));
        assertEquals(43.4633, result.getDoubleExtra("activity.loc.picker.latitude", 0), 1e-9);
        assertEquals(11.8796, result.getDoubleExtra("activity.loc.picker.longitude", 0), 1e-9);
    }
}
