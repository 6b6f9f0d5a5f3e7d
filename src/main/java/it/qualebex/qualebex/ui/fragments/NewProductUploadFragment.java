/*
 * Builds the new-listing form and answers its adapter's callbacks. buildForm fixes the order of
 * the rows, createAdapter wraps them in a NewProductAdapter, and setAdapterAction switches its
 * action row. The zone dialog keeps the chosen option in selectedZone, and getZoneIndex reads it
 * from there. findUploadListener is not overridden, so where the upload callbacks go is left to
 * the base class.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ChannelProfileClickListener;
import app.listeners.ContentClickListener2;
import app.listeners.DispatchClickListener;
import app.ui.handlers.NewProductItemChangedRunnable;
import app.ui.handlers.NewProductKeyboardListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The form of a new listing (a product or a deal): title, description, photos and videos, price
 * or free, how to get in touch, the place and the zone it is published in. Shown by
 * NewProductActivity, which handles its UploadListener calls.
 */
public class NewProductUploadFragment extends UploadFragment implements NewProductAdapter.NewProductFormListener {

    /**
     * The zone option chosen in the zone dialog: 0 the user's town, 1 the whole province.
     */
    public final AtomicInteger selectedZone = new AtomicInteger(0);
    /**
     * The two rows of the zone dialog; they are null until showZoneDialog first runs, and each
     * call replaces them.
     */
    public UserRowView zoneOneRow;
    public UserRowView zoneTwoRow;
    /**
     * Assigned by createAdapter; getNewProductAdapter and setAdapterAction depend on it having
     * run.
     */
    public NewProductAdapter adapter;

    @Override
    public ArrayList<NewContent> buildForm() {
        // Unlike the event form there is no date row, and media comes third. A divider row sits
        // just before the action row, which is last and has a null ContentId.
        ArrayList<NewContent> form = new ArrayList<>();
        form.add(new NewContent(NewContent.ContentType.INPUT, NewContent.ContentId.TITLE, getString(R.string.upload_field_title), getString(R.string.upload_field_product_hint), null));
        form.add(new NewContent(NewContent.ContentType.DESCRIPTION, NewContent.ContentId.DESCRIPTION, getString(R.string.upload_field_description), getString(R.string.upload_field_product_description_hint), null));
        form.add(new NewContent(NewContent.ContentType.MEDIA, NewContent.ContentId.MEDIA, getString(R.string.upload_field_media), "", null));
        form.add(new NewContent(NewContent.ContentType.SWITCH, NewContent.ContentId.PRICE, getString(R.string.upload_field_price), getString(R.string.upload_field_price_hint), null));
        // The WEBSITE id is reused for the contact field, with the contact label and hint, so code
        // that looks rows up by id finds the contact here.
        form.add(new NewContent(NewContent.ContentType.INPUT, NewContent.ContentId.WEBSITE, getString(R.string.upload_field_contact), getString(R.string.upload_field_contact_hint), null));
        form.add(new NewContent(NewContent.ContentType.POSITION, NewContent.ContentId.POSITION, getString(R.string.upload_field_position), getString(R.string.upload_field_position_hint), ContextCompat.getDrawable(requireContext(), R.drawable.ic_permission_location)));
        form.add(zoneRow());
        form.add(new NewContent(NewContent.ContentType.DIV, null, "", "", null));
        form.add(new NewContent(NewContent.ContentType.ACTION, null, "", "", null));
        return form;
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter() {
        // Built over the inherited items list with the current actionEnabled, so the action row
        // starts in the state the base class last set.
        adapter = new NewProductAdapter(items, this);
        adapter.setAction(actionEnabled);
        return adapter;
    }

    public NewProductAdapter getNewProductAdapter() {
        return adapter;
    }

    @Override
    public void setAdapterAction(boolean enabled) {
        // Throws a NullPointerException if called before createAdapter has set adapter.
        adapter.setAction(enabled);
    }

    @Override
    public Runnable itemChangedRunnable(int position) {
        // Each changed position gets its own runnable bound to this fragment and that position.
        return new NewProductItemChangedRunnable(this, position);
    }

    @Override
    public String getModel() {
        return "product";
    }

    @Override
    public int getZoneIndex() {
        // 0 until the zone dialog changes selectedZone.
        return selectedZone.get();
    }

    @Override
    public void showZoneDialog() {
        // The layout is inflated anew on each call, so the radio marks come from selectedZone; for
        // example, with the value 0 only the first row is checked.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_upload_zone, null);
        zoneOneRow = view.findViewById(R.id.upload_zone_first);
        zoneTwoRow = view.findViewById(R.id.upload_zone_second);
        zoneOneRow.setRadioChecked(selectedZone.get() == 0);
        zoneTwoRow.setRadioChecked(selectedZone.get() == 1);
        zoneOneRow.setOnClickListener(new ChannelProfileClickListener(this, 7));
        zoneTwoRow.setOnClickListener(new DispatchClickListener(this, 7));
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setTitle(R.string.upload_zone_title).setView(view).create();
        // The confirm listener is handed the dialog, so it has to be attached after create().
        view.findViewById(R.id.upload_zone_confirm).setOnClickListener(new ContentClickListener2(this, dialog, 5));
        dialog.show();
    }

    @Override
    public KeyboardUtil.OnKeyboardActionListener keyboardListener() {
        return new NewProductKeyboardListener(this);
    }
}
