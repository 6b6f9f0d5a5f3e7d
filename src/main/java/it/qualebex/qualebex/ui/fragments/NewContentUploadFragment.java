/*
 * Report form built on UploadFragment. buildForm returns the ordered rows, and createAdapter wraps
 * the shared items in a NewContentAdapter whose action state is set from actionEnabled. The other
 * overrides supply the "reports" model name, the chosen zone and a runnable for each changed row.
 * The zone dialog shows two radio rows checked from selectedZoneOption, and its row and confirm
 * listeners receive this fragment, with the confirm listener also getting the dialog.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.HolderClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.OnboardingClickListener;
import app.ui.handlers.NewContentUploadRunnable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.views.UserRowView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The form of a new report: title, description, photos and videos, the place (picked on the map
 * or by GPS) and the zone it is published in. Shown by NewContentActivity, which handles its
 * UploadListener calls.
 */
public class NewContentUploadFragment extends UploadFragment implements NewContentAdapter.NewContentFormListener {

    /**
     * The zone option chosen in the zone dialog: 0 the user's town, 1 the whole province.
     */
    public final AtomicInteger selectedZoneOption = new AtomicInteger(0);
    /**
     * Kept as fields so the zone row listeners can reach them while the dialog is open. They are
     * replaced each time the dialog is built.
     */
    public UserRowView firstOptionRow;
    public UserRowView secondOptionRow;
    /**
     * Null until createAdapter runs, so setAdapterAction and getNewContentAdapter depend on that
     * call having happened first.
     */
    public NewContentAdapter adapter;

    @Override
    public ArrayList<NewContent> buildForm() {
        // The order of the rows is the order on screen: title, description, media, position, zone,
        // a divider, and the action button last.
        ArrayList<NewContent> form = new ArrayList<>();
        form.add(new NewContent(NewContent.ContentType.INPUT, NewContent.ContentId.TITLE, getString(R.string.upload_field_title), getString(R.string.upload_field_title_hint), null));
        form.add(new NewContent(NewContent.ContentType.DESCRIPTION, NewContent.ContentId.DESCRIPTION, getString(R.string.upload_field_description), getString(R.string.upload_field_description_hint), null));
        // The media row has no hint, and only the position row has an icon. The divider and action
        // rows carry no id.
        form.add(new NewContent(NewContent.ContentType.MEDIA, NewContent.ContentId.MEDIA, getString(R.string.upload_field_media), "", null));
        form.add(new NewContent(NewContent.ContentType.POSITION, NewContent.ContentId.POSITION, getString(R.string.upload_field_position), getString(R.string.upload_field_position_hint), ContextCompat.getDrawable(requireContext(), R.drawable.ic_permission_location)));
        form.add(zoneRow());
        form.add(new NewContent(NewContent.ContentType.DIV, null, "", "", null));
        form.add(new NewContent(NewContent.ContentType.ACTION, null, "", "", null));
        return form;
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        adapter = new NewContentAdapter(items, this);
        // The new adapter starts with the action state the fragment already holds, so a recreated
        // adapter matches it.
        adapter.setAction(actionEnabled);
        return adapter;
    }

    public NewContentAdapter getNewContentAdapter() {
        return adapter;
    }

    @Override
    public void setAdapterAction(boolean enabled) {
        adapter.setAction(enabled);
    }

    @Override
    public Runnable itemChangedRunnable(int position) {
        // A new runnable is made for each call, so each one keeps its own position.
        return new NewContentUploadRunnable(this, position);
    }

    @Override
    public String getModel() {
        return "reports";
    }

    @Override
    public int getZoneIndex() {
        // Reads the shared option, which is 0 until something sets it.
        return selectedZoneOption.get();
    }

    @Override
    public void showZoneDialog() {
        // Inflated with a null parent because the AlertDialog provides the container for its view.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_upload_zone, null);
        firstOptionRow = view.findViewById(R.id.upload_zone_first);
        secondOptionRow = view.findViewById(R.id.upload_zone_second);
        // Exactly one row is checked when the option is 0 or 1. Any other value leaves both rows
        // unchecked.
        firstOptionRow.setRadioChecked(selectedZoneOption.get() == 0);
        secondOptionRow.setRadioChecked(selectedZoneOption.get() == 1);
        firstOptionRow.setOnClickListener(new NavigationClickListener(this, 4));
        secondOptionRow.setOnClickListener(new OnboardingClickListener(this, 4));
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setTitle(R.string.upload_zone_title).setView(view).create();
        // Wired after create(), because this listener is handed the dialog instance.
        view.findViewById(R.id.upload_zone_confirm).setOnClickListener(new HolderClickListener(this, dialog, 5));
        dialog.show();
    }
}
