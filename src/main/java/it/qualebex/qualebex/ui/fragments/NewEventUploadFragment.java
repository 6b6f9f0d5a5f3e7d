/*
 * Builds and drives the new-event form. buildForm fixes the order of the rows, and createAdapter
 * wraps them in a NewEventAdapter whose action row is switched through setAdapterAction. The
 * fragment then answers that adapter's callbacks. The calendar row opens a date-range picker. The
 * zone row opens a two-option dialog that keeps its choice in selectedZoneOption, and getZoneIndex
 * reads it back from there. findUploadListener returns this fragment for any context, so the form
 * receives its own upload callbacks.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.EventsClickListener;
import app.listeners.ContentClickListener;
import app.ui.handlers.NewEventDateRangeListener;
import app.ui.handlers.NewEventItemChangedRunnable;
import app.ui.handlers.NewEventKeyboardListener;
import app.ui.listeners.FlowActionClickListener;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.datepicker.MaterialDatePicker;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The form of a new event: title, description, its day or days, the place, the ticket price or
 * free entry, its website, photos and videos and the zone it is published in. Shown by
 * NewContentActivity for the "evento" category; the form handles its own UploadListener calls.
 */
public class NewEventUploadFragment extends UploadFragment implements NewEventAdapter.NewEventFormListener, UploadListener {

    /**
     * The zone option chosen in the zone dialog: 0 the user's town, 1 the whole province.
     */
    public final AtomicInteger selectedZoneOption = new AtomicInteger(0);
    /**
     * The two rows of the zone dialog; they are null until showZoneDialog first runs, and each
     * call replaces them with the rows of a newly inflated layout.
     */
    public UserRowView firstOptionRow;
    public UserRowView secondOptionRow;
    /**
     * Assigned by createAdapter; getNewEventAdapter and setAdapterAction read it, so they depend
     * on createAdapter having run first.
     */
    public NewEventAdapter adapter;

    /**
     * The context is not consulted: whichever activity hosts the form, the callbacks come back to
     * this fragment.
     */
    @Override
    public UploadListener findUploadListener(Context context) {
        return this;
    }

    @Override
    public ArrayList<NewContent> buildForm() {
        // Stored in the inherited field before any row is built; requireActivity throws if the
        // fragment is not attached, so the form can only be built while attached.
        cityHelper = CityHelper.newInstance(requireActivity());
        ArrayList<NewContent> form = new ArrayList<>();
        // Rows are shown in the order they are added: title, description, date, place, price
        // switch, website, media, zone, and last the action row, which carries a null ContentId.
        form.add(new NewContent(NewContent.ContentType.INPUT, NewContent.ContentId.TITLE, getString(R.string.upload_field_title), getString(R.string.upload_field_event_hint), null));
        form.add(new NewContent(NewContent.ContentType.DESCRIPTION, NewContent.ContentId.DESCRIPTION, getString(R.string.upload_field_description), getString(R.string.upload_field_event_description_hint), null));
        form.add(new NewContent(NewContent.ContentType.CALENDAR, NewContent.ContentId.DATE, getString(R.string.upload_field_date), getString(R.string.upload_field_date_hint), ContextCompat.getDrawable(requireContext(), R.drawable.events)));
        form.add(new NewContent(NewContent.ContentType.POSITION, NewContent.ContentId.POSITION, getString(R.string.upload_field_position), getString(R.string.upload_field_position_hint), ContextCompat.getDrawable(requireContext(), R.drawable.ic_permission_location)));
        form.add(new NewContent(NewContent.ContentType.SWITCH, NewContent.ContentId.PRICE, getString(R.string.upload_field_ticket), getString(R.string.upload_field_price_hint), null));
        form.add(new NewContent(NewContent.ContentType.INPUT, NewContent.ContentId.WEBSITE, getString(R.string.upload_field_website), getString(R.string.upload_field_website_hint), null));
        // The media row is given an empty hint and no icon.
        form.add(new NewContent(NewContent.ContentType.MEDIA, NewContent.ContentId.MEDIA, getString(R.string.upload_field_media), "", null));
        // The zone row comes from the base class, which builds it the same way for every form.
        form.add(zoneRow());
        form.add(new NewContent(NewContent.ContentType.ACTION, null, "", "", null));
        return form;
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        // Built over the inherited items list and given the current actionEnabled, so the action
        // row starts in the state the base class last recorded.
        adapter = new NewEventAdapter(items, this);
        adapter.setAction(actionEnabled);
        return adapter;
    }

    public NewEventAdapter getNewEventAdapter() {
        return adapter;
    }

    @Override
    public void setAdapterAction(boolean enabled) {
        // adapter is null before createAdapter, and calling this method earlier throws a
        // NullPointerException.
        adapter.setAction(enabled);
    }

    @Override
    public Runnable itemChangedRunnable(int position) {
        // Each changed position gets its own runnable bound to this fragment and that position.
        return new NewEventItemChangedRunnable(this, position);
    }

    @Override
    public String getModel() {
        return "event";
    }

    @Override
    public int getZoneIndex() {
        // Returns whatever value the zone dialog last left in selectedZoneOption; it starts at 0.
        return selectedZoneOption.get();
    }

    @Override
    public boolean isOptional(NewContent item) {
        // Only the website row is treated as optional; the test is by ContentId, so a row with a
        // null id is never optional.
        return item.getContentId() == NewContent.ContentId.WEBSITE;
    }

    @Override
    public void showZoneDialog() {
        // A fresh layout is inflated on each call, so the radio state is set again from
        // selectedZoneOption; for example, with the value 1 only the second row shows checked.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_upload_zone, null);
        firstOptionRow = view.findViewById(R.id.upload_zone_first);
        secondOptionRow = view.findViewById(R.id.upload_zone_second);
        firstOptionRow.setRadioChecked(selectedZoneOption.get() == 0);
        secondOptionRow.setRadioChecked(selectedZoneOption.get() == 1);
        firstOptionRow.setOnClickListener(new ContentClickListener(this, 4));
        secondOptionRow.setOnClickListener(new FlowActionClickListener(this, 4));
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setTitle(R.string.upload_zone_title).setView(view).create();
        // The confirm listener receives the dialog itself, so it can only be attached after
        // create() has built the dialog.
        view.findViewById(R.id.upload_zone_confirm).setOnClickListener(new EventsClickListener(this, dialog, 3));
        dialog.show();
    }

    /**
     * The calendar row opens a date-range picker; one day is picked as a range of one day.
     */
    @Override
    public void onFormItemSelected(NewContent.ContentType contentType) {
        // Only the calendar row reacts here; every other row type is ignored.
        if (contentType == NewContent.ContentType.CALENDAR) {
            MaterialDatePicker<androidx.core.util.Pair<Long, Long>> picker = MaterialDatePicker.Builder.dateRangePicker()
                    .setTitleText(R.string.upload_field_date_hint)
                    .build();
            picker.addOnPositiveButtonClickListener(new NewEventDateRangeListener(this));
            // The child fragment manager ties the picker to this fragment, and the tag names the
            // picker within that manager.
            picker.show(getChildFragmentManager(), "NewEventDatePicker");
        }
    }

    @Override
    public KeyboardUtil.OnKeyboardActionListener keyboardListener() {
        // A new listener bound to this form is created on each call.
        return new NewEventKeyboardListener(this);
    }
}
