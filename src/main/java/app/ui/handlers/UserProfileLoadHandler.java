/*
 * Fills the editable profile screen from the server's profile JSON. On success it applies
 * read_only_fields, parses a UserModel into fragment.userModel, and copies names, address, year,
 * privacy switches, gender, biography and avatar or initials into the fragment's views and state
 * fields. The address shows as a map only when city, street, number and province are all present
 * and the GPS values parse; otherwise the manual address entry shows. On error it hides progress,
 * shows the message and finishes the host activity.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserProfileLoadHandler implements CoreController.ParsedResponse {
    public final UserProfileFragment fragment;

    public UserProfileLoadHandler(UserProfileFragment userProfileFragment) {
        this.fragment = userProfileFragment;
    }

    @Override
    public final void onError(String message) {
        fragment.setProgressVisible(false);
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public final void onSuccess(Object response) {
        JSONObject object = (JSONObject) response;
        fragment.setProgressVisible(false);
        ArrayList<String> readOnlyFields = new ArrayList<>();
        // A missing or malformed read_only_fields array throws JSONException, so
        // applyReadOnlyFields is skipped entirely, even for entries read before the failure.
        try {
            JSONArray jsonArray = object.getJSONArray("read_only_fields");
            for (int i = 0; i < jsonArray.length(); i++) {
                readOnlyFields.add(String.valueOf(jsonArray.get(i)));
            }
            UserProfileFragment.applyReadOnlyFields(fragment, readOnlyFields);
        } catch (JSONException e) {
            // no read-only fields in the response
        }
        UserModel model = UserModel.fromJson(object.toString());
        // userModel is set before the name inputs get their text. If the name watchers in this
        // package are attached, they skip the change flags while userModel is null, so here they
        // compare against the loaded names.
        fragment.userModel = model;
        fragment.profileInfo.setText(model.getUserName());
        fragment.firstNameInput.setText(model.getFirstName());
        fragment.lastNameInput.setText(model.getLastName());
        String initials = "";
        // All four address parts must be non-empty before the map is tried; an empty province
        // alone sends the user to the entry form even when GPS values exist.
        if (model.getCity() != null && !model.getCity().isEmpty() && model.getAddress() != null && !model.getAddress().isEmpty()
                && model.getStreetNumber() != null && !model.getStreetNumber().isEmpty() && model.getProvince() != null
                && !model.getProvince().isEmpty()) {
            try {
                // A null GPS object or a non-numeric coordinate throws here, and the catch below
                // falls back to the manual entry form.
                LatLng position = new LatLng(Double.parseDouble(model.getGps().getLatitude()),
                        Double.parseDouble(model.getGps().getLongitude()));
                fragment.addressContainer.setVisibility(View.GONE);
                fragment.mapButtonContainer.setVisibility(View.GONE);
                fragment.mapContainer.setVisibility(View.VISIBLE);
                fragment.mapView.getMapAsync(new ProfileMapReadyCallback(fragment, position));
                fragment.mapContainer.setVisibility(View.VISIBLE);
                fragment.addressContainer.setVisibility(View.GONE);
                fragment.mapButtonContainer.setVisibility(View.GONE);
                fragment.city = model.getCity();
                fragment.street = model.getAddress();
                fragment.streetNumber = model.getStreetNumber();
                fragment.addressText.setText(String.format("%s %s %s (%s)", model.getAddress(), model.getStreetNumber(),
                        model.getCity(), model.getProvince()));
            } catch (Exception e) {
                fragment.mapContainer.setVisibility(View.GONE);
                fragment.addressContainer.setVisibility(View.VISIBLE);
                fragment.mapButtonContainer.setVisibility(View.VISIBLE);
                // This fallback clears the address text but leaves fragment.userAddress as it was,
                // unlike the branch below, which sets it to false.
                fragment.addressText.setText("");
            }
        } else {
            fragment.mapContainer.setVisibility(View.GONE);
            fragment.addressContainer.setVisibility(View.VISIBLE);
            fragment.mapButtonContainer.setVisibility(View.VISIBLE);
            fragment.addressText.setText("");
            fragment.userAddress = false;
            // The edit-address prompt appears only when the screen is hosted by ProfileActivity.
            if (fragment.getActivity() instanceof ProfileActivity) {
                ((ProfileActivity) fragment.getActivity()).showEditAddressDialog();
            }
        }
        // A year of "0" means no year and is shown as an empty field.
        fragment.yearInput.setText(model.getYear().equals("0") ? "" : model.getYear());
        fragment.lastNameSwitch.setChecked(model.isShowLastName());
        fragment.birthSwitch.setChecked(model.isShowYear());
        fragment.zoneSwitch.setChecked(model.isHideZone());
        // "0" selects spinner index 0, "m" index 1 and "f" index 2, ignoring case; any other value
        // leaves the selection unchanged, while gender still stores the raw value.
        if (model.getGender().equalsIgnoreCase("0")) {
            fragment.genderSpinner.setSelection(0);
        } else if (model.getGender().equalsIgnoreCase("m")) {
            fragment.genderSpinner.setSelection(1);
        } else if (model.getGender().equalsIgnoreCase("f")) {
            fragment.genderSpinner.setSelection(2);
        }
        fragment.gender = model.getGender();
        fragment.hasPassword = model.isHasPassword();
        // showLastName is set before the initials are built, so the last initial is added only
        // when the profile shows the last name.
        fragment.showLastName = model.isShowLastName();
        fragment.bioInput.setText(model.getBiography());
        // With an image the initials are hidden; without one, they are rebuilt only when both
        // names are non-null, otherwise initialsText is left unchanged.
        if (model.isHasImage()) {
            ImageLoader.loadUrlWithMask(model.getImage(), R.drawable.placeholder_mask_80, R.drawable.default_user,
                    (ImageViewWithMask) fragment.profileImage);
            fragment.initialsText.setVisibility(View.GONE);
        } else if (model.getFirstName() != null && model.getLastName() != null) {
            try {
                // For example "maria" and "bianchi" give "MB" when the last name is shown and "M"
                // when it is not; an empty name makes charAt(0) throw and leaves the initials "".
                initials = String.valueOf(model.getFirstName().toUpperCase().charAt(0))
                        + (fragment.showLastName ? String.valueOf(model.getLastName().toUpperCase().charAt(0)) : "");
            } catch (Exception e) {
                // an empty name leaves the initials blank
            }
            fragment.initialsText.setText(initials);
            fragment.initialsText.setVisibility(View.VISIBLE);
        }
    }
}
