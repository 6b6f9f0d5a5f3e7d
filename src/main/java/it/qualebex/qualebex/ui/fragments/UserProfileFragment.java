/*
 * Shows and edits the user's profile: name, gender, birth year, address on a map, biography, three
 * visibility switches and the profile picture. onCreateView finds the views, wires handler objects
 * that each receive this fragment, starts the MapView by hand, shows the progress overlay and asks
 * UserCtrl for the user's data through UserProfileLoadHandler. Those handlers read and write the
 * public fields directly, so the fields are shared state rather than private detail. Edits set
 * entries of changedFlags and call updateConfirmButton to recolour the confirm action, and
 * buildUserData gathers the current values into a string map for saving. The address comes either
 * from MapActivity through mapPickerLauncher or from GPS updates, which are geocoded and passed to
 * showAddress.
 */
package it.qualebex.qualebex.ui.fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.listeners.ActionClickListener2;
import app.listeners.MultiClickListener;
import app.listeners.FormClickListener2;
import app.listeners.NavigationClickListener2;
import app.listeners.SettingsClickListener;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import handlers.UserProfileActivityResultListener;
import app.ui.handlers.UserProfileBioWatcher;
import app.ui.handlers.UserProfileGenderSelectListener;
import app.ui.handlers.UserProfileLoadHandler;
import app.ui.handlers.ProfileMapReadyCallback;
import handlers.UserProfileMapReadyListener;
import app.ui.handlers.UserProfileShowLastNameListener;
import app.ui.handlers.UserProfileShowYearListener;
import handlers.UserProfileShowZoneListener;
import app.ui.handlers.UserProfileTouchListener;
import app.ui.handlers.FirstNameWatcher;
import app.ui.handlers.LastNameWatcher;
import app.ui.handlers.BirthDateSetListener;
import app.ui.handlers.ProfileClickListener;
import ui.listeners.DispatchClickListener;

/**
 * Implements FilePicker.NewFileCreated so that onFileCreated can store the new file's uri in
 * imagePath, which captureImage later compresses and displays.
 */
public class UserProfileFragment extends CoreFragment implements FilePicker.NewFileCreated {

    /**
     * Constants
     */

    public static final int DEFAULT_INDEX = 0;

    public AppCompatImageView profileImage;
    public AppCompatEditText  profileInfo;
    public QualeBexTextView   initialsText;

    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText yearInput;

    public View addressContainer;
    public View mapContainer;
    public View mapButtonContainer;
    public QualeBexTextView addressText;

    public View progressContainer;
    public ProgressBar progressBar;
    public QualeBexTextView mapAddressError;
    public SwitchCompat lastNameSwitch;
    public SwitchCompat birthSwitch;
    public SwitchCompat zoneSwitch;
    public MapView mapView;
    public Geocoder geocoder;
    public MarkerOptions markerOptions;
    public Spinner genderSpinner;
    public FilePicker filePicker;
    /**
     * Holds the uri string from onFileCreated until captureImage replaces it with the compressed
     * path; selectAvatar resets it to null.
     */
    public String imagePath = null;
    /**
     * street, city and streetNumber are filled only by showAddress and sent by buildUserData; each
     * can be null when the Address lacks that part.
     */
    public String street;
    public String city;
    public String streetNumber;
    public CityHelper cityHelper;

    public EditText bioInput;
    public QualeBexTextView bioMaxWords;

    public View confirmContainer;
    public QualeBexTextView confirmButton;

    /**
     * Set by selectAvatar and sent under the "image" key only while it is non-null.
     */
    public String avatarId;

    /**
     *  SESSION
     * */
    public UserCtrl userController;
    public QualeBexSession session;

    /**
     * Variables
     */

    public UserModel userModel;

    /**
     * Both mode flags come from the fragment arguments; without arguments both stay false.
     */
    public boolean navigationMode;
    public boolean profileMode;
    /**
     * Sent as "1" or "0" in buildUserData; it stays true unless another class changes it.
     */
    public boolean hasPassword = true;
    public boolean showLastName;
    /**
     * Starts true; this class only reads it, through isUserAddress.
     */
    public boolean userAddress = true;
    public boolean dataChanged;

    // Change flag per editable field (6 = address, 9 = image), used to enable the confirm button
    public final boolean[] changedFlags = new boolean[10];


    /**
     * Data Structure
     */

    public final String[] genderOptions = {"Non mostrare", "Maschio", "Femmina"};

    /**
     * Sent as is under "gender", so it is an empty string until the gender handler assigns it.
     */
    public String  gender = "";

    public LocationCallback locationCallback;

    public PermissionRequestListener permissionListener;

    /**
     * Registered while the fragment is being constructed, which the Activity Result API requires
     * before the fragment is created; MapActivity's result is passed to
     * UserProfileActivityResultListener.
     */
    public final ActivityResultLauncher<Intent> mapPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new UserProfileActivityResultListener(this));

    /**
     * True when any address part is read-only; onLocationPicker then refuses to open the map
     * picker.
     */
    public boolean hasStructuredAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if ( toolbar != null )
            toolbar.showBack();

        // Missing keys read as false, so without arguments the delete-account row is hidden and
        // the divider is shown.
        if ( getArguments() != null ) {
            navigationMode = getArguments().getBoolean("navigation_key");
            profileMode = getArguments().getBoolean("profile.key");
        }

        userController = new UserCtrl(this);
        session = QualeBexSession.getInstance(getContext());

        // Locale.ITALY makes the geocoder return addresses formatted for that locale, which is
        // what showAddress displays and compares.
        geocoder = new Geocoder(getContext(), Locale.ITALY);
        markerOptions = new MarkerOptions();
        // cityHelper stays null when no activity is attached, and buildUserData then cannot derive
        // the province.
        if ( getActivity() != null )
            cityHelper = CityHelper.newInstance(getActivity());

        profileImage = view.findViewById(R.id.user_profile_image);
        profileInfo = view.findViewById(R.id.user_profile_info);
        initialsText = view.findViewById(R.id.profile_placeholder_name);

        firstNameInput = view.findViewById(R.id.profile_user_name);
        lastNameInput = view.findViewById(R.id.profile_user_last_name);
        genderSpinner = view.findViewById(R.id.profile_user_gender);
        yearInput = view.findViewById(R.id.profile_user_year);
        EditText addressInput = view.findViewById(R.id.user_profile_address);
        addressText = view.findViewById(R.id.user_profile_map_address);
        addressContainer = view.findViewById(R.id.user_profile_address_container);
        mapContainer = view.findViewById(R.id.profile_map_container);
        mapButtonContainer = view.findViewById(R.id.user_profile_map_btn_container);
        mapView = view.findViewById(R.id.map_view);
        AppCompatImageView userProfileMapCloseBtn = view.findViewById(R.id.user_profile_address_close_btn);
        bioInput = view.findViewById(R.id.profile_user_bio);
        bioMaxWords = view.findViewById(R.id.profile_user_bio_max_words);
        mapAddressError = view.findViewById(R.id.map_address_error);
        lastNameSwitch = view.findViewById(R.id.profile_user_last_ame_switch);
        birthSwitch = view.findViewById(R.id.profile_user_birth_switch);
        zoneSwitch = view.findViewById(R.id.profile_user_zone_switch);

        lastNameSwitch.setOnCheckedChangeListener(new UserProfileShowLastNameListener(this));
        birthSwitch.setOnCheckedChangeListener(new UserProfileShowYearListener(this));
        zoneSwitch.setOnCheckedChangeListener(new UserProfileShowZoneListener(this));

        // The MapView's lifecycle is forwarded by hand: an empty Bundle means no saved map state
        // is restored, and onDestroy calls onStop and onDestroy to match this onStart.
        mapView.onCreate(new Bundle());
        mapView.onStart();
        mapView.getMapAsync(new UserProfileMapReadyListener(this, 1));

        // The info field is for display only and is never editable.
        profileInfo.setEnabled(false);

        addressInput.setOnClickListener(new NavigationClickListener2(this, 4));
        mapButtonContainer.setOnClickListener(new ProfileClickListener(this, 2));

        UserRowView row = view.findViewById(R.id.row_delete_account);
        row.setTitleColor(ContextCompat.getColor(view.getContext(), R.color.notification_alert));
        row.setOnSectionClickListener(new DispatchClickListener(this, 3));
        // The delete-account row is shown only in profile mode, while the divider is hidden in
        // navigation mode.
        row.setVisibility(profileMode ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.profile_user_delete_div_line).setVisibility(navigationMode ? View.GONE : View.VISIBLE);

        progressContainer = view.findViewById(R.id.progress_container);
        progressBar = view.findViewById(R.id.progress);
        // The progress overlay has its own touch listener, so touches on it are handled there
        // while it is visible.
        progressContainer.setOnTouchListener(new UserProfileTouchListener(this));

        // The counter starts at the full 150 before any biography text is loaded.
        bioMaxWords.setText(String.valueOf(150));

        yearInput.setOnClickListener(new SettingsClickListener(this, 3));

        // Spinner positions follow genderOptions, so position 0 is the first option in that array.
        genderSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, genderOptions));
        genderSpinner.setOnItemSelectedListener(new UserProfileGenderSelectListener(this));
        bioInput.addTextChangedListener(new UserProfileBioWatcher(this));

        CardView bioBkg = view.findViewById(R.id.profile_user_bio_bkg);
        bioBkg.setOnClickListener(new FormClickListener2(this, 5));

        // The font is read from assets once and shared by the five text fields below.
        Typeface avenir = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Avenir-Roman.otf");
        firstNameInput.setTypeface(avenir);
        lastNameInput.setTypeface(avenir);
        yearInput.setTypeface(avenir);
        addressText.setTypeface(avenir);
        bioInput.setTypeface(avenir);

        firstNameInput.addTextChangedListener(new FirstNameWatcher(this));
        lastNameInput.addTextChangedListener(new LastNameWatcher(this));

        AppCompatImageView calendarPicker = view.findViewById(R.id.profile_user_calendar_picker);
        // The calendar icon forwards its click to yearInput, so both go through the same listener.
        calendarPicker.setOnClickListener(v -> yearInput.performClick());

        confirmButton = view.findViewById(R.id.user_profile_confirm_btn);
        confirmContainer = view.findViewById(R.id.user_profile_confirm_btn_container);
        confirmContainer.setOnClickListener(new MultiClickListener(this, 7));

        ImageView imageUpload = view.findViewById(R.id.user_profile_image_upload);
        imageUpload.setOnClickListener(new ActionClickListener2(this, 5));

        // The overlay is shown before the asynchronous load; the handler gets the fragment and can
        // fill the views once the data arrives.
        setProgressVisible(true);
        userController.getUserData(new UserProfileLoadHandler(this));

        // Raises this view above its siblings while the feed wizard is active.
        if ( MainAppLauncher.isShowFeedWizard() )
            view.bringToFront();

        return view;
    }

    // Disables the inputs whose field names are in the list
    public static void applyReadOnlyFields(UserProfileFragment fragment, List readOnlyFields) {
        // Each input stays enabled unless its key is in the list, so an empty list leaves every
        // field editable; contains compares by equals, so the entries must be these exact strings.
        fragment.firstNameInput.setEnabled(!readOnlyFields.contains("first_name"));
        fragment.lastNameInput.setEnabled(!readOnlyFields.contains("last_name"));
        fragment.yearInput.setEnabled(!readOnlyFields.contains("year"));
        fragment.genderSpinner.setEnabled(!readOnlyFields.contains("gender"));
        // The address keys disable no view; they only set hasStructuredAddress. For example, a
        // list holding just "city" makes it true and blocks the map picker.
        fragment.hasStructuredAddress = readOnlyFields.contains("street") || readOnlyFields.contains("street_number") || readOnlyFields.contains("city");
        fragment.bioInput.setEnabled(!readOnlyFields.contains("biography"));
        fragment.lastNameSwitch.setEnabled(!readOnlyFields.contains("show_last_name"));
        fragment.birthSwitch.setEnabled(!readOnlyFields.contains("show_year"));
        fragment.zoneSwitch.setEnabled(!readOnlyFields.contains("hide_zone"));
    }

    /**
     * Outside profile mode the first element enables the button, so any non-empty array turns it
     * on; in profile mode it is on only if some flag is true, so all-false gives the deactivated
     * look. Only the colour and background change here, not whether the container is clickable.
     */
    public final void updateConfirmButton(boolean[] changedFlags) {

        boolean isEnabled = false;

        for ( boolean flag : changedFlags ) {
            // EDITING MODE --> disable action unless something is modified
            if ( !flag && profileMode )
                continue;

            // outside editing mode the action is always enabled
            isEnabled = true;
            break;
        }

        if ( isEnabled ) {
            confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), R.color.buttonActiveTextColor));
            confirmContainer.setBackground(ContextCompat.getDrawable(confirmContainer.getContext(), R.drawable.button_active));
        }
        else {
            confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), R.color.buttonDeactivatedTextColor));
            confirmContainer.setBackground(ContextCompat.getDrawable(confirmContainer.getContext(), R.drawable.button_deactivated));
        }
    }

    /**
     * GONE instead of INVISIBLE removes the overlay from layout as well as from view.
     */
    public final void setProgressVisible(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Swaps the address input and map button for the map card, then fills in the single-line
     * address and keeps its city, street and street number for saving.
     */
    public final void showAddress(Address address)  {
        addressContainer.setVisibility(View.GONE);
        mapButtonContainer.setVisibility(View.GONE);
        mapContainer.setVisibility(View.VISIBLE);

        addressText.setText(MapUtil.getSingleLineAddress(addressText.getContext(), address));
        city = address.getLocality();
        street = address.getThoroughfare();
        streetNumber = address.getSubThoroughfare();

        if ( userModel != null ) {
            // Compared ignoring case with the stored address, so picking the same address again
            // clears flag 6 and can switch the button back off.
            changedFlags[6] = !addressText.getText().toString().equalsIgnoreCase(userModel.getAddress());
            updateConfirmButton(changedFlags);
        }

        // The map update is delayed until the map is ready; the callback receives the coordinates
        // of this address.
        mapView.getMapAsync(new ProfileMapReadyCallback(this, new LatLng(address.getLatitude(), address.getLongitude())));
    }

    /**
     * Handles an image picked from the device: the picked uri is compressed and the resulting path
     * is shown masked, and the initials placeholder is hidden.
     */
    public void photoPicker(Intent intent) {

        if ( getContext() != null && intent != null && intent.getData() != null ) {
            imagePath = ImageLoader.compress(getContext(), intent.getData());

            ImageLoader.loadPathWithMask(imagePath, (ImageViewWithMask) profileImage);

            if ( userModel != null ) {
                changedFlags[9] = true;
                updateConfirmButton(changedFlags);
            }
            initialsText.setVisibility(View.GONE);
        }
        else {
            // With no image picked, flag 9 is set to whether the stored user already has an image,
            // and the initials are shown again.
            if ( userModel != null ) {
                changedFlags[9] = userModel.isHasImage();
                updateConfirmButton(changedFlags);
            }
            initialsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a chosen avatar: its id is kept for buildUserData and its link is loaded with a mask
     * placeholder and a default-user fallback drawable.
     */
    public void selectAvatar(Intent selectAvatarIntent) {

        if ( selectAvatarIntent != null) {
            // Clears any earlier photo path so the avatar is the only current image choice.
            imagePath = null;
            avatarId = selectAvatarIntent.getStringExtra("AVATAR_ID");

            ImageLoader.loadUrlWithMask(
                    selectAvatarIntent.getStringExtra("AVATAR_LINK"),
                    R.drawable.placeholder_mask_80,
                    R.drawable.default_user,
                    (ImageViewWithMask) profileImage);

            if ( userModel != null ) {
                changedFlags[9] = true;
                updateConfirmButton(changedFlags);
            }
            initialsText.setVisibility(View.GONE);
        }
        else {
            if ( userModel != null ) {
                changedFlags[9] = userModel.isHasImage();
                updateConfirmButton(changedFlags);
            }
            initialsText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handles a camera capture: onFileCreated must already have stored the file's uri in
     * imagePath, which is parsed, compressed and replaced by the compressed path.
     */
    public void captureImage() {
        if ( getContext() != null && imagePath != null ) {

            imagePath = ImageLoader.compress(getContext(), Uri.parse(imagePath));

            ImageLoader.loadPathWithMask(imagePath, (ImageViewWithMask) profileImage);

            if ( userModel != null ) {
                changedFlags[9] = true;
                updateConfirmButton(changedFlags);
            }
            initialsText.setVisibility(View.GONE);
        }
        else {
            // With no context or no file, the same reset as in photoPicker applies: flag 9 follows
            // userModel.isHasImage.
            if ( userModel != null ) {
                changedFlags[9] = userModel.isHasImage();
                updateConfirmButton(changedFlags);
            }
            initialsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same rule as updateConfirmButton: always true outside profile mode; otherwise true
     * only when at least one field flag is set.
     */
    public boolean isDataUpdated() {

        if ( !profileMode )
            return true;

        for ( boolean flag : changedFlags ) {
            if ( flag )
                return true;
        }

        return false;
    }

    /**
     * Every value is a string: the switches become "1" or "0", and the address parts are those
     * kept by showAddress. The province is looked up from city through cityHelper, so cityHelper
     * must have been created in onCreateView.
     */
    public final HashMap<String, String> buildUserData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("first_name", firstNameInput.getText().toString());
        data.put("last_name", lastNameInput.getText().toString());
        data.put("has_password", hasPassword ? "1" : "0");
        data.put("city", city);
        data.put("province", cityHelper.getProvinceForCity(city));
        data.put("street", street);
        data.put("street_number", streetNumber);
        data.put("show_last_name", lastNameSwitch.isChecked() ? "1" : "0");
        data.put("show_year", birthSwitch.isChecked() ? "1" : "0");
        data.put("hide_zone", zoneSwitch.isChecked() ? "1" : "0");
        data.put("gender", gender);
        data.put("year", yearInput.getText().toString());
        data.put("biography", bioInput.getText().toString());

        // A photo taken or picked is not part of this map; only an avatar id is sent, under
        // "image".
        if ( avatarId != null )
            data.put("image", avatarId);

        return data;
    }

    /**
     * Opens a date dialog preset to today and hides its day and month pickers, so only the year
     * can be chosen; BirthDateSetListener gets the calendar and a "yyyy" format to write the year.
     */
    public final void showYearPicker() {
        final Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        new DatePickerDialog(
                getActivity(),
                R.style.YearDialog,
                new BirthDateSetListener(this, calendar, dateFormat),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The day and month views are found by their framework ids, looked up by name in
                // the "android" package.
                int dayId = UserProfileFragment.this.getResources().getIdentifier("day", "id", "android");
                getDatePicker().findViewById(dayId).setVisibility(View.GONE);

                int monthId = UserProfileFragment.this.getResources().getIdentifier("month", "id", "android");
                getDatePicker().findViewById(monthId).setVisibility(View.GONE);
            }
        }.show();
    }

    /**
     * Forces the soft keyboard to toggle; any exception thrown by the input service is ignored.
     */
    public void showKeyboard() {
        try {
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } catch (Exception e) {
            /** UI actions exceptions are ignored */
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity is used as the permission listener when it implements
            // PermissionRequestListener; otherwise the cast fails, the field stays null and
            // onGpsLocation does nothing.
            permissionListener = (PermissionRequestListener) context;
        }
        catch (Exception e) {
            permissionListener = null;
        }
    }

    @Override
    public void onFileCreated(String uri) {
        imagePath = uri;
    }

    /**
     * Location updates are stopped here, because the callback touches this fragment's views and
     * would otherwise keep firing after it is gone. The MapView started by hand is stopped and
     * destroyed with it.
     */
    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy, while getContext can still return the context
        // needed to reach the location client.
        if ( getContext() != null && locationCallback != null )
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        if ( mapView != null ) {
            mapView.onStop();
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Requests high-accuracy updates about every 60 s, accepting them as often as every 5 s. The
     * callback is kept in a field so onDestroy, or the next request, can remove it.
     */
    public void onLocationRequest() {
        // Any earlier callback is removed first, so repeated requests leave at most one callback
        // registered.
        if ( getContext() != null && locationCallback != null )
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(60000); // one minute interval
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null result, or any null location in the batch, ends in the GPS alert toast; a
                // batch with no null location returns without one.
                if (locationResult != null) {
                    boolean hasNullLocation = false;
                    // Each location is geocoded to one address. With two valid locations,
                    // showAddress runs twice and the map shows the second one.
                    for (Location location : locationResult.getLocations()) {
                        if (location == null) {
                            hasNullLocation = true;
                            break;
                        }
                        List<Address> addresses = null;
                        // On IOException, addresses stays null and this location changes nothing
                        // on screen.
                        try {
                            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        } catch (IOException e) {
                            Log.d(this.getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
                        }
                        if (addresses != null && addresses.size() > DEFAULT_INDEX) {
                            Address address = addresses.get(DEFAULT_INDEX);
                            // An address with a locality is shown; one without it switches back to
                            // the address input and map button and clears the address text.
                            if (addresses.get(DEFAULT_INDEX).getLocality() != null) {
                                showAddress(address);
                                continue;
                            }
                            addressContainer.setVisibility(View.VISIBLE);
                            mapButtonContainer.setVisibility(View.VISIBLE);
                            mapContainer.setVisibility(View.GONE);
                            addressText.setText("");
                        }
                    }
                    if ( !hasNullLocation )
                        return;
                }
                Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
            }
        };

        // A null looper makes the client deliver callbacks on the calling thread's looper, so this
        // must run on a thread that has one.
        if ( getContext() != null )
            LocationServices.getFusedLocationProviderClient(getContext()).requestLocationUpdates(locationRequest, locationCallback, null);
    }

    /**
     * Opens MapActivity only when the address is not read-only; its result arrives through
     * mapPickerLauncher.
     */
    public void onLocationPicker() {

        if ( !hasStructuredAddress )
            mapPickerLauncher.launch(new Intent(getContext(), MapActivity.class));

    }

    /**
     * Asks the host for fine-location permission. When granted with GPS on, location updates
     * start; with GPS off, a dialog is shown whose confirm action opens this app's system settings
     * page. When refused, nothing happens.
     */
    public void onGpsLocation() {

        if (permissionListener != null) {
            permissionListener.requestPermissionCallback(new PermissionsActivity.PermissionRequest(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) {
                @Override
                public void onPermissionsResult(boolean hasPermissions) {
                    if (hasPermissions) {
                        if ( !permissionListener.isGpsEnabled() ) {
                            DialogActivity.DialogEventListener settingsListener = new DialogActivity.DialogEventListener() {
                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:it.qualebex.arezzonotizie")));
                                }

                                @Override
                                public void onDismiss() {
                                }
                            };
                            permissionListener.showGpsPermissionDialog(settingsListener);
                        }
                        else {
                            onLocationRequest();
                        }
                    }
                }
            });
        }
    }

    /**
     * Exposes userAddress, which starts true and is not changed anywhere in this class.
     */
    public boolean isUserAddress() {
        return userAddress;
    }
}
