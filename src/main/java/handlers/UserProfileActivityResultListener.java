/*
 * Handles the result of the location picker opened from the profile screen. On an OK result with
 * data it reads the picked latitude and longitude and asks the fragment's geocoder for one
 * address. An address with a locality is shown through the fragment; one without a locality brings
 * back the manual address input with empty text and hides the map. A cancelled result, a geocoding
 * failure or no match leaves the fragment as it was.
 */
package handlers;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import java.io.IOException;
import java.util.List;

/**
 * Result of the map address picker: the picked position is geocoded and, with a city, shown as
 * the profile address; without one the manual address input comes back.
 */
public final class UserProfileActivityResultListener implements ActivityResultCallback<ActivityResult> {

    public final UserProfileFragment fragment;

    public UserProfileActivityResultListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null)
            return;

        // A missing extra reads as 0.0, so an intent without coordinates is geocoded at 0,0
        // instead of being rejected.
        double latitude = data.getDoubleExtra("activity.loc.picker.latitude", 0.0);
        double longitude = data.getDoubleExtra("activity.loc.picker.longitude", 0.0);
        List<Address> addresses = null;
        try {
            addresses = fragment.geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            Log.d(fragment.getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
        }
        // A geocoding failure (addresses still null) and an empty match both end here, without
        // touching the screen.
        if (addresses == null || addresses.isEmpty())
            return;

        Address address = addresses.get(UserProfileFragment.DEFAULT_INDEX);
        if (address.getLocality() != null) {
            fragment.showAddress(address);
        } else {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.new_content_location_missing), Toast.LENGTH_SHORT).show();
            fragment.addressContainer.setVisibility(View.VISIBLE);
            fragment.mapButtonContainer.setVisibility(View.VISIBLE);
            fragment.mapContainer.setVisibility(View.GONE);
            fragment.addressText.setText("");
        }
    }
}
