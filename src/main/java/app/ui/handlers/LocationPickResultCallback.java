package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

import java.io.IOException;
import java.util.List;

/**
 * Callback for handling location picking results from the activity result API.
 *
 * This class implements {@link ActivityResultCallback} to handle the result of selecting a location via
 * the location picker activity. If the selection is successful, it updates the UI with the selected location.
 */
public final class LocationPickResultCallback implements ActivityResultCallback {

    public final UploadFragment fragment;

    public LocationPickResultCallback(final UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent data = activityResult.getData();
            if (data != null) {
                // Missing extras default to 0.0, so a result without coordinates is geocoded at
                // 0,0.
                double latitude = data.getDoubleExtra("activity.loc.picker.latitude", 0.0);
                double longitude = data.getDoubleExtra("activity.loc.picker.longitude", 0.0);
                List<Address> addresses = null;
                try {
                    addresses = fragment.geocoder
                            .getFromLocation(latitude, longitude, 1);
                } catch (IOException e) {
                    Log.d(fragment.getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
                }
                if (addresses != null && addresses.size() > 0) {
                    final Address address = addresses.get(0);
                    // Only the first address is used, and only when it has a locality.
                    if (addresses.get(0).getLocality() != null) {
                        fragment.uploadListener.setPosition(address);
                    }
                }
            }
        }
    }
}
