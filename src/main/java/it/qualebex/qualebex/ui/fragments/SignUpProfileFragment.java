/*
 * Collects the profile data for a new account and keeps it in plain fields that the input
 * listeners update as the user types, picks a date, toggles the terms box or chooses a gender;
 * buildSignUpParams later reads those fields into the request map. The sign-up arguments are read
 * in onCreateView, and a Google sign-up starts a Google sign-in from onViewCreated. The place can
 * be typed, returned by the map picker launcher, or taken from a GPS fix that is reverse-geocoded
 * and passed to showAddress. The profile image comes from the gallery, the camera (whose file
 * onFileCreated reports first) or a predefined avatar, and each route stores its path in
 * imagePath. Location updates and the MapView lifecycle started here are released in onDestroy.
 */
package it.qualebex.qualebex.ui.fragments;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.listeners.FormClickListener2;
import app.listeners.DiscussionOrAddressMapReadyCallback;
import app.listeners.NavigationClickListener;
import app.listeners.OnboardingClickListener;
import app.ui.handlers.ProfileClickListener;
import app.ui.handlers.SignUpFirstNameWatcher;
import app.ui.handlers.SignUpLastNameWatcher;
import app.ui.handlers.SignUpGoogleSignInCallback;
import app.ui.handlers.SignUpLocationResultCallback;
import app.ui.handlers.SignUpProfileTouchListener;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.qualebex.utils.GCloudApp;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import ui.events.CommentSelectionListener;
import ui.events.MultiEventListener;
import ui.listeners.DispatchClickListener;

/**
 * Sign-up profile step, hosted by ProfileActivity: names, birth date, gender, avatar (initials,
 * a predefined avatar, a photo from camera or gallery) and place; confirming creates the account
 * for the sign-up type (e-mail or phone with the chosen password, Google, Facebook). Arguments:
 * "email", "data.key" (the e-mail address or phone number signed up), "pin" (the password) and
 * "sign_up_type" (a SignActivity.SignUpType name).
 */
public class SignUpProfileFragment extends CoreFragment implements FilePicker.NewFileCreated {

    /**
     * Index of the first geocoder result; getFromLocation is asked for at most one address, so
     * this is the only index used.
     */
    public static final int DEFAULT_INDEX = 0;

    public ProfileActivity signUpController;
    public PermissionRequestListener permissionListener;
    public UserController userController;
    public QualeBexSession session;
    public KeyboardUtil keyboardUtil;
    public CityHelper locationHelper;
    public Geocoder geocoder;
    public MarkerOptions markerOptions;
    public FilePicker filePicker;

    public SignActivity.SignUpType signUpType = SignActivity.SignUpType.EMAIL;
    public String signUpValue = "";
    public String pin = "";
    public String googleToken;
    /**
     * Path of the profile image sent as "image"; it is null until onFileCreated, photoPicker or
     * selectAvatar sets it, and captureImage replaces it with the compressed copy.
     */
    public String imagePath;
    public String nickname = "";
    /**
     * "1" while the terms box is checked, "0" otherwise, sent as "terms".
     */
    public String acceptedTerms = "0";
    /**
     * Text in dd/MM/yyyy form from showDatePicker; it stays null until a date is picked.
     */
    public String birthDate;
    /**
     * One of genderValues, chosen by spinner position; it becomes null when the spinner reports
     * nothing selected.
     */
    public String gender = "0";
    /**
     * Set by the place field's watcher and by showAddress; null while the field is blank.
     */
    public String city;
    public String street;
    public String streetNumber;

    public AppCompatImageView profileImage;
    public QualeBexTextView avatarInitials;
    public View progressBar;
    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText emailInput;
    public EditText birthDateInput;
    public EditText locationInput;
    public Spinner genderSpinner;
    public CheckBox termsCheck;

    public MapView mapView;
    public QualeBexTextView addressText;
    public QualeBexTextView mapAddressError;
    public View locationViews;
    public View addressViews;
    public View manualViews;
    public View progressView;
    public View contentContainer;

    /**
     * The one registered location callback, kept so that a new request or onDestroy can unregister
     * it.
     */
    public LocationCallback locationCallback;

    /**
     * Spinner labels; genderValues must keep the same length and order, because a position indexes
     * both arrays.
     */
    public final String[] genderOptions = {"Non mostrare", "Maschio", "Femmina"};
    /**
     * Values sent for the labels above, e.g. position 2 ("Femmina") gives "f".
     */
    public final String[] genderValues = {"0", "m", "f"};

    /**
     * Both launchers are created as field initializers because the Activity Result API requires
     * them to be registered before the fragment is created.
     */
    public final ActivityResultLauncher<Intent> mapPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SignUpLocationResultCallback(this));
    public final ActivityResultLauncher<Intent> googleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SignUpGoogleSignInCallback(this));

    /**
     * The argument keys written here are the ones onCreateView reads back, and the type is stored
     * by name so that valueOf can rebuild it.
     */
    public static SignUpProfileFragment newInstance(String email, String signUpValue, String pin, SignActivity.SignUpType type) {
        SignUpProfileFragment fragment = new SignUpProfileFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("data.key", signUpValue);
        args.putString("pin", pin);
        args.putString("sign_up_type", type.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a ProfileActivity that also implements PermissionRequestListener,
        // otherwise these casts throw ClassCastException on attach.
        signUpController = (ProfileActivity) context;
        permissionListener = (PermissionRequestListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up_profile, container, false);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) toolbar.setTitle(R.string.sign_up_profile_title, CNToolbar.GRAVITY_CENTER);

        // Without arguments, email stays "" and the field defaults (EMAIL type, empty value and
        // pin) are kept.
        String email = "";
        if (getArguments() != null) {
            email = getArguments().getString("email", "");
            signUpValue = getArguments().getString("data.key", "");
            pin = getArguments().getString("pin", "");
            // valueOf throws IllegalArgumentException if the stored name is not a SignUpType
            // constant.
            signUpType = SignActivity.SignUpType.valueOf(getArguments().getString("sign_up_type", SignActivity.SignUpType.EMAIL.name()));
        }

        userController = new UserController(this);
        session = QualeBexSession.getInstance(getContext());
        keyboardUtil = new KeyboardUtil(requireActivity());
        locationHelper = CityHelper.newInstance(requireActivity());
        // Reverse-geocoded addresses are requested in the Italian locale, so their place names
        // come back in Italian.
        geocoder = new Geocoder(getContext(), Locale.ITALY);
        markerOptions = new MarkerOptions();

        // -- avatar
        profileImage = view.findViewById(R.id.sign_up_profile_image);
        avatarInitials = view.findViewById(R.id.sign_up_profile_initials);
        progressBar = view.findViewById(R.id.sign_up_profile_image_progress);
        view.findViewById(R.id.sign_up_profile_image_upload).setOnClickListener(new ProfileClickListener(this, 1));

        // -- names and account
        firstNameInput = view.findViewById(R.id.sign_up_profile_name);
        lastNameInput = view.findViewById(R.id.sign_up_profile_last_name);
        firstNameInput.addTextChangedListener(new SignUpFirstNameWatcher(this));
        lastNameInput.addTextChangedListener(new SignUpLastNameWatcher(this));
        emailInput = view.findViewById(R.id.sign_up_profile_email);
        emailInput.setText(email);
        // The e-mail field is hidden only when there is no address and the sign-up is not Google;
        // e.g. a phone sign-up with "" is GONE, while a Google sign-up with "" stays VISIBLE.
        emailInput.setVisibility(email.isEmpty() && signUpType != SignActivity.SignUpType.GOOGLE ? View.GONE : View.VISIBLE);

        // -- birth date and gender
        birthDateInput = view.findViewById(R.id.sign_up_profile_birth_date);
        birthDateInput.setOnClickListener(v -> showDatePicker());
        genderSpinner = view.findViewById(R.id.sign_up_profile_gender);
        genderSpinner.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_dropdown_item, genderOptions));
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                gender = genderValues[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                gender = null;
            }
        });

        // -- place: typed, picked on the map or taken from the GPS
        locationViews = view.findViewById(R.id.sign_up_profile_location_container);
        addressViews = view.findViewById(R.id.sign_up_profile_address_container);
        manualViews = view.findViewById(R.id.sign_up_profile_manual_container);
        progressView = view.findViewById(R.id.sign_up_profile_location_progress);
        locationInput = view.findViewById(R.id.sign_up_profile_location);
        locationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String typed = s.toString().trim();
                // Blank or whitespace-only text gives a null city; showAddress's setText also
                // passes through here, so a picked locality is stored trimmed.
                city = typed.isEmpty() ? null : typed;
            }
        });
        view.findViewById(R.id.sign_up_profile_map_btn).setOnClickListener(new FormClickListener2(this, 4));
        view.findViewById(R.id.sign_up_profile_gps_btn).setOnClickListener(new NavigationClickListener(this, 6));
        addressText = view.findViewById(R.id.sign_up_profile_address);
        mapAddressError = view.findViewById(R.id.sign_up_profile_address_error);
        addressViews.setOnClickListener(new OnboardingClickListener(this, 6));
        mapView = view.findViewById(R.id.sign_up_profile_map);
        // The MapView lifecycle is forwarded by hand: create and start here, with an empty Bundle
        // as its state, and stop and destroy in onDestroy.
        mapView.onCreate(new Bundle());
        mapView.onStart();
        // The map's click and marker listeners can only be attached once the map is ready, which
        // happens asynchronously.
        mapView.getMapAsync(googleMap -> {
            googleMap.setOnMapClickListener(new CommentSelectionListener(this, 3));
            googleMap.setOnMarkerClickListener(new MultiEventListener(this, 2));
        });

        // -- terms and confirm
        termsCheck = view.findViewById(R.id.sign_up_profile_terms);
        termsCheck.setOnCheckedChangeListener((button, checked) -> acceptedTerms = checked ? "1" : "0");
        view.findViewById(R.id.sign_up_profile_confirm_btn_container).setOnClickListener(new DispatchClickListener(this, 2));

        // setProgressVisible toggles this view.
        contentContainer = view.findViewById(R.id.progress_container);
        contentContainer.setOnTouchListener(new SignUpProfileTouchListener(this));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A Google sign-up reads the account (token, names, photo) from a Google sign-in
        if (savedInstanceState == null && signUpType == SignActivity.SignUpType.GOOGLE) {
            progressBar.setVisibility(View.VISIBLE);
            // Requesting an ID token for the server client id and the e-mail makes the sign-in
            // result carry both.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(GCloudApp.getServerClientId(view.getContext()))
                    .requestEmail()
                    .build();
            googleLauncher.launch(GoogleSignIn.getClient(requireActivity(), options).getSignInIntent());
        }
    }

    public void setProgressVisible(boolean visible) {
        contentContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The fields of a sign-up sent together with the profile image ("image", a file path).
     */
    public HashMap<String, String> buildSignUpParams() {
        // City, birth date, gender and image may still be null here and are put as null values;
        // the province is looked up from the city.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", userController.getSignUpType(signUpType));
        params.put("name", firstNameInput.getText().toString());
        params.put("surname", lastNameInput.getText().toString());
        params.put("province", locationHelper.getProvinceForCity(city));
        params.put("city", city);
        params.put("birth_date", birthDate);
        params.put("gender", gender);
        params.put("nickname", nickname);
        params.put("terms", acceptedTerms);
        params.put("image", imagePath);
        return params;
    }

    public void showDatePicker() {
        // The dialog opens on today's day and month, 18 years back; e.g. on 10 March it starts at
        // 10 March of the current year minus 18.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        new DatePickerDialog(requireContext(), (picker, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            // The picker's month is zero-based like Calendar's, so it is passed on unchanged;
            // picking (2000, 0, 5) gives "05/01/2000".
            chosen.set(year, month, day);
            birthDate = format.format(chosen.getTime());
            birthDateInput.setText(birthDate);
        }, calendar.get(Calendar.YEAR) - 18, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Shows the picked place: its city in the place field and the address under a map marker.
     */
    public void showAddress(Address address) {
        // Locality, thoroughfare and sub-thoroughfare can each be null on a Geocoder Address.
        city = address.getLocality();
        street = address.getThoroughfare();
        streetNumber = address.getSubThoroughfare();
        locationInput.setText(city);
        addressText.setText(MapUtil.getSingleLineAddress(addressText.getContext(), address));
        mapAddressError.setText("");
        // The progress view is hidden and the place, address and manual groups are shown, whether
        // the address came from the map picker or the GPS.
        progressView.setVisibility(View.GONE);
        locationViews.setVisibility(View.VISIBLE);
        addressViews.setVisibility(View.VISIBLE);
        manualViews.setVisibility(View.VISIBLE);
        // The marker for this address is drawn once the map is ready.
        mapView.getMapAsync(new DiscussionOrAddressMapReadyCallback(this, address, 1));
    }

    public void onLocationPicker() {
        mapPickerLauncher.launch(new Intent(getContext(), MapActivity.class));
    }

    /**
     * Once fine location is granted and the GPS is on, the next position fills in the place.
     */
    public void onGpsLocation() {
        // A denied permission does nothing; if it is granted but the GPS is off, the dialog's
        // confirm opens this app's system settings screen, and otherwise location updates start.
        permissionListener.requestPermissionCallback(new PermissionsActivity.PermissionRequest(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) {
            @Override
            public void onPermissionsResult(boolean granted) {
                if (!granted) return;
                if (!permissionListener.isGpsEnabled()) {
                    permissionListener.showGpsPermissionDialog(new DialogActivity.DialogEventListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + requireContext().getPackageName())));
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                } else {
                    onLocationRequest();
                }
            }
        });
    }

    public void onLocationRequest() {
        // An earlier callback is unregistered first, so repeated taps leave only one active.
        if (locationCallback != null)
            LocationServices.getFusedLocationProviderClient(requireContext()).removeLocationUpdates(locationCallback);
        LocationRequest locationRequest = LocationRequest.create();
        // Updates every 60 s at most and every 5 s at least, at high accuracy; they keep arriving
        // until the next request or onDestroy, and each one geocodes and shows its address again.
        locationRequest.setInterval(60000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        progressView.setVisibility(View.VISIBLE);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                progressView.setVisibility(View.GONE);
                // A null result or a null last location ends with a toast and no address change.
                Location location = locationResult != null ? locationResult.getLastLocation() : null;
                if (location == null) {
                    Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // A result only counts when it has a locality; an empty list, a missing
                    // locality or an IOException all end with the missing-location message below.
                    if (addresses != null && addresses.size() > DEFAULT_INDEX && addresses.get(DEFAULT_INDEX).getLocality() != null) {
                        showAddress(addresses.get(DEFAULT_INDEX));
                        return;
                    }
                } catch (IOException e) {
                    Log.d(getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
                }
                mapAddressError.setText(R.string.new_content_location_missing);
            }
        };
        // With a null Looper, the callback runs on the Looper of the calling thread.
        LocationServices.getFusedLocationProviderClient(requireContext()).requestLocationUpdates(locationRequest, locationCallback, null);
    }

    @Override
    public void onDestroy() {
        // getContext is null once the fragment is detached, and then the client cannot be
        // obtained.
        if (getContext() != null && locationCallback != null)
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        if (mapView != null) {
            mapView.onStop();
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onFileCreated(String uri) {
        // Camera route: this path is what captureImage later compresses.
        imagePath = uri;
    }

    /**
     * A gallery pick: its compressed copy is the profile image.
     */
    public void photoPicker(Intent intent) {
        // Without a content URI in the result, the current image is kept.
        if (getContext() != null && intent != null && intent.getData() != null) {
            imagePath = ImageLoader.compress(getContext(), intent.getData());
            ImageLoader.loadPathWithMask(imagePath, (ImageViewWithMask) profileImage);
            avatarInitials.setVisibility(View.GONE);
        }
    }

    /**
     * A camera shot (written to the file onFileCreated named): its compressed copy is the profile
     * image.
     */
    public void captureImage() {
        // Needs the path reported by onFileCreated; afterwards imagePath points to the compressed
        // copy, not to the original shot.
        if (getContext() != null && imagePath != null) {
            imagePath = ImageLoader.compress(getContext(), Uri.parse(imagePath));
            ImageLoader.loadPathWithMask(imagePath, (ImageViewWithMask) profileImage);
            avatarInitials.setVisibility(View.GONE);
        }
    }

    /**
     * A predefined avatar (SelectAvatarActivity's "AVATAR_LINK"): its image file is the profile
     * image.
     */
    public void selectAvatar(Intent intent) {
        if (intent != null && intent.getStringExtra("AVATAR_LINK") != null) {
            // The placeholder is shown while loading and the default user image on failure; the
            // returned file path becomes imagePath.
            imagePath = ImageLoader.loadUrlToFileWithMask(intent.getStringExtra("AVATAR_LINK"),
                    R.drawable.placeholder_mask_80, R.drawable.default_user, (ImageViewWithMask) profileImage);
            avatarInitials.setVisibility(View.GONE);
        }
    }
}
