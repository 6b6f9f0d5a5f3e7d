/*
 * Discussion form built on UploadFragment, like the report form, but the fragment acts as its own
 * UploadListener through findUploadListener. buildForm first creates the cityHelper and then
 * builds the same seven rows, with discussion hints and a search icon on the position row, and
 * isOptional marks that row as not required. The adapter, action state, per-row runnables,
 * "discussion" model name and two-option zone dialog follow the report form's pattern, with the
 * choice kept in selectedRow.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.DiscussionClickListener;
import app.listeners.ImageSettingsClickListener;
import app.listeners.PrefsChannelClickListener;
import app.ui.handlers.NewDiscussionUploadRunnable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.CityHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The form of a new discussion: title, description, photos and videos, a place if it has one and
 * the zone it is published in. Shown by NewContentActivity for the "discussione" category; the
 * form handles its own UploadListener calls.
 */
public class NewDiscussionUploadFragment extends UploadFragment implements NewDiscussionAdapter.NewDiscussionFormListener, UploadListener {

    public static final int TYPE = 0;

    /**
     * The zone option chosen in the zone dialog: 0 the user's town, 1 the whole province.
     */
    public final AtomicInteger selectedRow = new AtomicInteger(0);
    /**
     * Replaced each time the zone dialog is built, so they point to the rows of the dialog shown
     * last.
     */
    public UserRowView firstUserRow;
    public UserRowView secondUserRow;
    /**
     * Null until createAdapter runs. getNewDiscussionAdapter and setAdapterAction rely on it being
     * set.
     */
    public NewDiscussionAdapter adapter;

    @Override
    public UploadListener findUploadListener(Context context) {
        // Returns the fragment itself whatever context is given, so upload callbacks are handled
        // here instead of by the host activity.
        return this;
    }

    @Override
    public ArrayList<NewContent> buildForm() {
        // A fresh helper is assigned on every build, before any row is created.
        cityHelper = CityHelper.newInstance(requireActivity());
        ArrayList<NewContent> form = new ArrayList<>();
        form.add(new NewContent(NewContent.ContentType.INPUT, NewContent.ContentId.TITLE, getString(R.string.upload_field_title), getString(R.string.upload_field_discussion_hint), null));
        form.add(new NewContent(NewContent.ContentType.DESCRIPTION, NewContent.ContentId.DESCRIPTION, getString(R.string.upload_field_description), getString(R.string.upload_field_discussion_description_hint), null));
        form.add(new NewContent(NewContent.ContentType.MEDIA, NewContent.ContentId.MEDIA, getString(R.string.upload_field_media), "", null));
        // The label marks the place as optional, which matches isOptional.
        form.add(new NewContent(NewContent.ContentType.POSITION, NewContent.ContentId.POSITION, getString(R.string.upload_field_position_optional), getString(R.string.upload_field_position_hint), ContextCompat.getDrawable(requireContext(), R.drawable.ic_search)));
        form.add(zoneRow());
        form.add(new NewContent(NewContent.ContentType.DIV, null, "", "", null));
        form.add(new NewContent(NewContent.ContentType.ACTION, null, "", "", null));
        return form;
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        adapter = new NewDiscussionAdapter(items, this);
        // The adapter starts in the action state the fragment already holds.
        adapter.setAction(actionEnabled);
        return adapter;
    }

    public NewDiscussionAdapter getNewDiscussionAdapter() {
        return adapter;
    }

    @Override
    public void setAdapterAction(boolean enabled) {
        adapter.setAction(enabled);
    }

    @Override
    public Runnable itemChangedRunnable(int position) {
        // A separate runnable is created for each call, each bound to its own position.
        return new NewDiscussionUploadRunnable(this, position);
    }

    @Override
    public String getModel() {
        return "discussion";
    }

    @Override
    public int getZoneIndex() {
        return selectedRow.get();
    }

    /**
     * A discussion needs no place.
     */
    @Override
    public boolean isOptional(NewContent item) {
        // All other rows stay required, including title, description, and the divider and action
        // rows, whose id is null.
        return item.getContentId() == NewContent.ContentId.POSITION;
    }

    @Override
    public void showZoneDialog() {
        // Inflated with a null parent because the dialog hosts the view.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_upload_zone, null);
        firstUserRow = view.findViewById(R.id.upload_zone_first);
        secondUserRow = view.findViewById(R.id.upload_zone_second);
        // The stored option decides which radio is on. A value other than 0 or 1 leaves both off.
        firstUserRow.setRadioChecked(selectedRow.get() == 0);
        secondUserRow.setRadioChecked(selectedRow.get() == 1);
        firstUserRow.setOnClickListener(new PrefsChannelClickListener(this, 3));
        secondUserRow.setOnClickListener(new ImageSettingsClickListener(this, 3));
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setTitle(R.string.upload_zone_title).setView(view).create();
        // Wired after create(), because the listener is handed the dialog instance.
        view.findViewById(R.id.upload_zone_confirm).setOnClickListener(new DiscussionClickListener(this, dialog, 2));
        dialog.show();
    }

}
