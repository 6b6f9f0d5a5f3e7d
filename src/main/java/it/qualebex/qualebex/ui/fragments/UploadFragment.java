package it.qualebex.qualebex.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.handlers.LocationPickResultCallback;
import app.ui.handlers.MediaPickResultCallback;
import app.ui.handlers.UploadContentObserver;
import app.ui.handlers.UploadDialogClickListener;
import app.ui.handlers.UploadIntentPermissionRequest;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UploadCtrl;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.dialog.DialogUpload;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Base of the upload forms (report, discussion, event, product). The form is a list of NewContent
 * rows shown by the subclass's adapter: the rows report what the user types and taps, the form
 * opens the pickers (media, position on the map or by GPS, zone), checks the fields and sends
 * them with the picked files to the server, showing the upload in the screen's overlay.
 * Arguments: "TITLE" (the category's title, shown in the toolbar) and "ID_KEY" (its name).
 */
public abstract class UploadFragment extends CoreFragment implements NewContentMediaAdapter.NewContentUploadListener, FilePicker.NewFileCreated {

    /**
     * What a type picker lists: the kinds of report, or of listing.
     */
    public enum UploadType {
        CONTENT, PRODUCT
    }

    /**
     * Result extra of the map picker with the picked latitude ("activity.loc.picker.longitude"
     * has the longitude).
     */
    public static final String LOCATION_PICK_LATITUDE = "activity.loc.picker.latitude";

    /**
     * The position row of a form that handles its own UploadListener calls.
     */
    public interface PositionRow {
        void setInputError(String error);

        void resetInputError();

        void setFormEdit(String value, String address, LatLng latLng);
    }

    /**
     * The media row of a form that handles its own UploadListener calls.
     */
    public interface MediaRow {
        void onShowEditBtn(boolean hide);

        void onEditBtnAction(boolean show);
    }

    /**
     * The form for a category of report: events and discussions have their own forms.
     */
    public static UploadFragment newContentForm(String category) {
        if ("evento".equals(category)) return new NewEventUploadFragment();
        if ("discussione".equals(category)) return new NewDiscussionUploadFragment();
        return new NewContentUploadFragment();
    }

    /**
     * The form's rows, as built by the subclass.
     */
    public final ArrayList<NewContent> items = new ArrayList<>();

    public RecyclerView recyclerView;
    public View progressContainer;
    public DialogUpload dialogUpload;
    public NewContentMediaAdapter mediaAdapter;

    // The options of the media source picker, matched by label by UploadDialogClickListener
    public CharSequence takePhotoOption;
    public CharSequence choosePhotoOption;
    public CharSequence chooseVideoOption;
    public CharSequence cancelOption;

    public PermissionRequestListener permissionListener;
    public PermissionsActivity dialogActivity;
    /**
     * Told of the picked address, the progress, the media row and the errors: the screen for the
     * report and product forms, the form itself for the others.
     */
    public UploadListener uploadListener;
    public FilePicker filePicker;
    public Geocoder geocoder;
    public KeyboardUtil keyboardUtil;
    public boolean keyboardOpen;
    public UploadCtrl uploadCtrl;
    /**
     * Finds the province in the position label; set by the forms that fill their own position row.
     */
    public CityHelper cityHelper;

    /**
     * The file the camera writes the photo to.
     */
    public String photoPath;
    /**
     * The coordinates of the chosen position, set once the address is complete.
     */
    public LatLng coordinates;
    public boolean actionEnabled;

    public final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            permissionListener.requestPermissionCallback(new UploadIntentPermissionRequest(this,
                    new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE},
                    result.getData()));
        }
    });

    public final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK && photoPath != null) {
            addFiles(Collections.singletonList(photoPath));
        }
    });

    public final ActivityResultLauncher<Intent> videoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MediaPickResultCallback(this));

    public final ActivityResultLauncher<Intent> locationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LocationPickResultCallback(this));

    /**
     * The form's rows, in order.
     */
    public abstract ArrayList<NewContent> buildForm();

    public abstract RecyclerView.Adapter<?> createAdapter();

    /**
     * Sets the adapter's confirm-button state (shown when the action row is bound again).
     */
    public abstract void setAdapterAction(boolean enabled);

    /**
     * A runnable that has the adapter bind one row again.
     */
    public abstract Runnable itemChangedRunnable(int position);

    /**
     * The kind of content sent to the server ("reports", "discussion", "event", "product").
     */
    public abstract String getModel();

    /**
     * The chosen zone option: 0 the user's town, 1 the whole province.
     */
    public abstract int getZoneIndex();

    public abstract void showZoneDialog();

    public KeyboardUtil.OnKeyboardActionListener keyboardListener() {
        return (isOpen, height) -> keyboardOpen = isOpen;
    }

    /**
     * The zone row, showing the first option (the user's town).
     */
    public NewContent zoneRow() {
        NewContent zone = new NewContent(NewContent.ContentType.POP_UP, null, "", "", null);
        zone.setValue(getString(R.string.upload_edit_zone_1));
        return zone;
    }

    /**
     * The screen (or the form itself) that handles UploadListener's calls for this form.
     */
    public UploadListener findUploadListener(Context context) {
        return (UploadListener) context;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        permissionListener = (PermissionRequestListener) context;
        dialogActivity = (PermissionsActivity) context;
        uploadListener = findUploadListener(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takePhotoOption = getString(R.string.take_photo);
        choosePhotoOption = getString(R.string.choose_photo_from_lib);
        chooseVideoOption = getString(R.string.upload_choose_video);
        cancelOption = getString(R.string.cancel);
        geocoder = new Geocoder(requireContext(), Locale.ITALY);
        uploadCtrl = new UploadCtrl(this);
        filePicker = new FilePicker(this, this, galleryLauncher, cameraLauncher, videoLauncher);
        mediaAdapter = new NewContentMediaAdapter(this, new CharSequence[]{takePhotoOption, choosePhotoOption, chooseVideoOption, cancelOption});
        // Any change of the picked files or of the edit mode is shown on the media row.
        mediaAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshMediaRow();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (mediaAdapter.items.isEmpty()) mediaAdapter.editing = false;
                refreshMediaRow();
            }
        });
        items.clear();
        items.addAll(buildForm());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upload_form, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CNToolbar toolbar = CNToolbar.build(requireActivity(), view);
        if (toolbar != null) {
            toolbar.showBack().setTitle(getArguments() != null ? getArguments().getString("TITLE", "") : "");
        }
        progressContainer = view.findViewById(R.id.progress_container);
        recyclerView = view.findViewById(R.id.new_content_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows are bound again in place, so a field being typed in keeps its focus.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(createAdapter());
        // The media row shows the state of the picked files whenever it comes on screen.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View row) {
                if (row.getTag() == NewContent.ContentType.MEDIA) refreshMediaRow();
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View row) {
            }
        });
        dialogUpload = new DialogUpload(requireActivity().getWindow().getDecorView());
        keyboardUtil = new KeyboardUtil(requireActivity());
        keyboardUtil.addOnKeyboardActionListener(keyboardListener());
        recyclerView.post(this::checkEnableConfirmBtn);
    }

    public RecyclerView getNewContentRecycler() {
        return recyclerView;
    }

    //region Rows' calls

    /**
     * What is typed in a row's field becomes the value of the row with that id. The position is
     * not typed: its value is set when an address is picked.
     */
    public void onTextChange(EditText editText, final NewContent.ContentId contentId) {
        if (contentId == null || contentId == NewContent.ContentId.POSITION) return;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                NewContent item = findItem(contentId);
                if (item != null) {
                    item.setValue(s.toString());
                    checkEnableConfirmBtn();
                }
            }
        });
    }

    public void onItemSelected(NewContent.ContentType contentType) {
        if (contentType == null) return;
        if (keyboardOpen) keyboardUtil.hideKeyboard();
        switch (contentType) {
            case MEDIA:
                onDialogPicker(mediaAdapter.picker);
                break;
            case POSITION:
                locationLauncher.launch(new Intent(getContext(), MapActivity.class));
                break;
            case GPS:
                onGpsLocation();
                break;
            case POP_UP:
                showZoneDialog();
                break;
            default:
                onFormItemSelected(contentType);
                break;
        }
    }

    /**
     * Rows only some forms have.
     */
    public void onFormItemSelected(NewContent.ContentType contentType) {
    }

    public void onShowKeyboard() {
        keyboardUtil.showKeyboard();
    }

    public void onHideKeyboard() {
        keyboardUtil.hideKeyboard();
    }

    public NewContentMediaAdapter onContentMediaAdapter() {
        return mediaAdapter;
    }

    @Override
    public void onDialogPicker(CharSequence[] picker) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.content_add_new_media)
                .setItems(picker, new UploadDialogClickListener(this, picker))
                .show();
    }

    @Override
    public void onFileCreated(String path) {
        photoPath = path;
    }

    /**
     * Picked files join the media strip.
     */
    public void addFiles(List<String> paths) {
        mediaAdapter.addItems(new ArrayList<>(paths));
        NewContent media = findItem(NewContent.ContentId.MEDIA);
        if (media != null) {
            media.setValue(String.valueOf(mediaAdapter.items.size()));
            media.setError("");
            notifyItemChanged(items.indexOf(media));
        }
    }

    /**
     * The media row's edit button: hidden without media, "done" while editing.
     */
    public void refreshMediaRow() {
        if (uploadListener == null || recyclerView == null) return;
        uploadListener.onShowEditMedia(mediaAdapter.items.isEmpty());
        uploadListener.onEditMediaType(mediaAdapter.editing);
    }

    /**
     * The device's position, once location is allowed and on, becomes the form's address.
     */
    public void onGpsLocation() {
        permissionListener.requestPermissionCallback(new PermissionsActivity.PermissionRequest(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) {
            @Override
            public void onPermissionsResult(boolean granted) {
                if (!granted || getContext() == null) return;
                if (!permissionListener.isGpsEnabled()) {
                    permissionListener.showGpsPermissionDialog(new DialogActivity.DialogEventListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                    return;
                }
                LocationServices.getFusedLocationProviderClient(requireContext()).getLastLocation().addOnSuccessListener(location -> onGpsPosition(location));
            }
        });
    }

    public void onGpsPosition(Location location) {
        if (getContext() == null) return;
        if (location == null) {
            Toast.makeText(getContext(), R.string.gps_dialog_alert, Toast.LENGTH_SHORT).show();
            return;
        }
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            Log.d(getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
        }
        if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
            uploadListener.setPosition(addresses.get(0));
        } else {
            Toast.makeText(getContext(), R.string.new_content_location_missing, Toast.LENGTH_SHORT).show();
        }
    }

    //endregion

    //region Screen's calls (the forms that are their own UploadListener answer the rest here too)

    /**
     * Fills the position row from a geocoded address, checking street, street number and city
     * in this order as the report screen does; only a complete address sets the coordinates.
     */
    public void setPosition(Address address) {
        try {
            PositionRow positionHolder = (PositionRow) recyclerView.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.POSITION));
            if (positionHolder == null) return;
            String city = address.getLocality();
            String street = address.getThoroughfare();
            String streetNumber = address.getSubThoroughfare();
            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
            if (street == null || street.isEmpty()) {
                positionHolder.setInputError(getString(R.string.new_content_street_missing));
                if (city != null && !city.isEmpty()) {
                    positionHolder.setFormEdit(String.format("%s - (%s)", city, cityHelper.getProvinceForCity(city)), MapUtil.getAddress(getContext(), address), latLng);
                }
            } else if (streetNumber == null || streetNumber.isEmpty()) {
                positionHolder.setInputError(getString(R.string.new_content_street_code_missing));
                positionHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);
                if (city != null && !city.isEmpty()) {
                    positionHolder.setFormEdit(String.format("%s - %s - (%s)", street, city, cityHelper.getProvinceForCity(city)), MapUtil.getAddress(getContext(), address), latLng);
                }
            } else if (city == null || city.isEmpty()) {
                positionHolder.setInputError(getString(R.string.new_content_location_missing));
                positionHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);
            } else {
                positionHolder.setFormEdit(String.format("%s - %s, - %s - %s", street, streetNumber, city, cityHelper.getProvinceForCity(city)), MapUtil.getAddress(getContext(), address), latLng);
                positionHolder.resetInputError();
                setCoordinates(latLng);
            }
            checkEnableConfirmBtn();
        } catch (Exception ignored) {
        }
    }

    public void onShowEditMedia(boolean show) {
        MediaRow holder = findMediaHolder();
        if (holder != null) {
            holder.onShowEditBtn(show);
            checkEnableConfirmBtn();
        }
    }

    public void onEditMediaType(boolean show) {
        MediaRow holder = findMediaHolder();
        if (holder != null) {
            holder.onEditBtnAction(show);
        }
    }

    public MediaRow findMediaHolder() {
        View row = recyclerView.findViewWithTag(NewContent.ContentType.MEDIA);
        return row == null ? null : (MediaRow) recyclerView.findContainingViewHolder(row);
    }

    public void setCoordinates(LatLng latLng) {
        coordinates = latLng;
    }

    public void showProgress(boolean show) {
        if (progressContainer != null) progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the error on the row of its field.
     */
    public void checkIsFormError(NewContentError newContentError) {
        for (int i = 0; i < items.size(); i++) {
            NewContent item = items.get(i);
            if (item.getContentId() == newContentError.getContentId() && item.getContentId() != null) {
                item.setError(newContentError.getError());
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * The confirm button looks active once every needed field is filled.
     */
    public void checkEnableConfirmBtn() {
        boolean enabled = collectErrors().isEmpty();
        if (enabled == actionEnabled) return;
        actionEnabled = enabled;
        setAdapterAction(enabled);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getContentType() == NewContent.ContentType.ACTION) notifyItemChanged(i);
        }
    }

    //endregion

    public void notifyItemChanged(int position) {
        if (recyclerView != null && position >= 0) recyclerView.post(itemChangedRunnable(position));
    }

    @Nullable
    public NewContent findItem(NewContent.ContentId contentId) {
        for (NewContent item : items) {
            if (item.getContentId() == contentId) return item;
        }
        return null;
    }

    /**
     * A field that may stay empty.
     */
    public boolean isOptional(NewContent item) {
        return false;
    }

    /**
     * The errors of the fields still missing, in the form's order.
     */
    public List<NewContentError> collectErrors() {
        List<NewContentError> errors = new ArrayList<>();
        for (NewContent item : items) {
            NewContent.ContentId id = item.getContentId();
            if (id == null || id == NewContent.ContentId.MEDIA || isOptional(item)) continue;
            if (id == NewContent.ContentId.POSITION) {
                if (item.getValue().isEmpty() || coordinates == null || !item.getError().isEmpty()) {
                    errors.add(new NewContentError(id, !item.getError().isEmpty() ? item.getError() : getString(R.string.new_content_location_missing)));
                }
            } else if (item.getValue().trim().isEmpty()
                    || item.getContentType() == NewContent.ContentType.SWITCH && item.getValue().equalsIgnoreCase("false")) {
                errors.add(new NewContentError(id, getString(missingError(id))));
            }
        }
        return errors;
    }

    public int missingError(NewContent.ContentId contentId) {
        switch (contentId) {
            case TITLE:
                return R.string.upload_error_title;
            case DESCRIPTION:
                return R.string.upload_error_description;
            case DATE:
                return R.string.upload_error_date;
            case PRICE:
                return R.string.upload_error_price;
            case WEBSITE:
                return R.string.upload_error_contact;
            default:
                return R.string.upload_error_field;
        }
    }

    /**
     * Checks the form; a complete form is sent with its files, the overlay showing the upload.
     */
    public void sendData() {
        if (keyboardOpen) keyboardUtil.hideKeyboard();
        List<NewContentError> errors = collectErrors();
        if (!errors.isEmpty()) {
            for (NewContentError error : errors) {
                uploadListener.checkIsFormError(error);
            }
            int first = items.indexOf(findItem(errors.get(0).getContentId()));
            if (first >= 0) recyclerView.smoothScrollToPosition(first);
            return;
        }
        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        fields.put("model", getModel());
        fields.put("category", getArguments() != null ? getArguments().getString("ID_KEY", "") : "");
        fields.put("zone", getZoneIndex() == 1 ? "provincia" : "comune");
        for (NewContent item : items) {
            NewContent.ContentId id = item.getContentId();
            if (id == null || id == NewContent.ContentId.MEDIA) continue;
            if (item.getContentType() == NewContent.ContentType.SWITCH) {
                boolean free = item.getValue().equalsIgnoreCase("true");
                fields.put("free", String.valueOf(free));
                fields.put(id.name().toLowerCase(Locale.ROOT), free ? "" : item.getValue().trim());
            } else {
                fields.put(id.name().toLowerCase(Locale.ROOT), item.getValue().trim());
            }
        }
        if (coordinates != null) {
            fields.put("latitude", String.valueOf(coordinates.latitude));
            fields.put("longitude", String.valueOf(coordinates.longitude));
        }
        dialogUpload.showDialog(getString(R.string.upload_sending));
        uploadCtrl.uploadContent(fields, new ArrayList<>(mediaAdapter.items), this, new UploadContentObserver(this));
    }
}
