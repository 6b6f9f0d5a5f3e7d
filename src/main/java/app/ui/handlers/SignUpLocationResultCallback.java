/*
 * Takes the location picker's result, reverse-geocodes the returned coordinates into one address,
 * and copies its locality, street and street number into the sign-up fragment. Missing street data
 * produces a warning text. A known city hands off to showAddress, while an unknown city shows a
 * toast and reveals the manual entry views instead. A non-OK result, missing data, a geocoder
 * failure or an empty result leaves the screen unchanged.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

import java.io.IOException;
import java.util.List;

public final class SignUpLocationResultCallback implements ActivityResultCallback {

    public final SignUpProfileFragment fragment;

    public SignUpLocationResultCallback(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent data = activityResult.getData();

            if (data != null) {
                // Missing extras fall back to 0.0, so the point 0,0 is geocoded rather than
                // skipped.
                double latitude = data.getDoubleExtra("activity.loc.picker.latitude", 0.0);
                double longitude = data.getDoubleExtra("activity.loc.picker.longitude", 0.0);
                List<Address> addressList = null;

                try {
                    // Geocoder.getFromLocation is a synchronous lookup that can throw IOException.
                    // The error is only logged, and addressList stays null, which ends the method
                    // just below.
                    addressList = fragment.geocoder.getFromLocation(latitude, longitude, 1);
                } catch (IOException ex) {
                    Log.d(fragment.getClass().getSimpleName(), String.format("Failed to get geocode position %s", ex.getLocalizedMessage()));
                }

                if (addressList == null || addressList.size() <= 0) {
                    return;
                }

                Address address = addressList.get(0);

                if (address != null) {
                    fragment.city = address.getLocality();
                    fragment.street = address.getThoroughfare();
                    fragment.streetNumber = address.getSubThoroughfare();

                    // Clearing first drops any earlier warning. A missing street outranks a
                    // missing number, and with both present the text stays empty.
                    fragment.addressText.setText("");

                    if (fragment.street == null || fragment.street.isEmpty()) {
                        fragment.addressText.setText(fragment.getString(R.string.new_content_street_missing));
                    } else if (fragment.streetNumber == null || fragment.streetNumber.isEmpty()) {
                        fragment.addressText.setText(fragment.getString(R.string.new_content_street_code_missing));
                    }

                    // Only null counts as a missing city here, so an empty locality still goes to
                    // showAddress.
                    if (fragment.city != null) {
                        fragment.showAddress(address);
                    } else {
                        Toast.makeText(fragment.getContext(), fragment.getString(R.string.new_content_location_missing), Toast.LENGTH_SHORT).show();

                        fragment.locationViews.setVisibility(View.VISIBLE);
                        fragment.addressViews.setVisibility(View.VISIBLE);
                        fragment.manualViews.setVisibility(View.VISIBLE);
                        fragment.progressView.setVisibility(View.GONE);

                        fragment.mapAddressError.setText("");
                    }
                }
            }
        }
    }

}
