/*
 * Shows a report form as a list of NewContent items. getItemViewType turns each content type into
 * a number, onCreateViewHolder builds the matching holder, and onBindViewHolder fills it. For
 * example ACTION gives 7, INPUT and DROP_MENU give 1, and any type without a case gives 0, the
 * description row. Holders pass their inputs to NewContentFormListener through onTextChange and
 * send taps through small click-listener classes. Each input row keeps the NewContent it shows and
 * writes cleared errors back onto it; the label and map rows also write chosen values back.
 */
package it.qualebex.qualebex.dataAdapters;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CommentFeedClickListener;
import app.listeners.ContentMapPositionCallback;
import app.listeners.HolderClickListener;
import app.listeners.ImageSettingsClickListener;
import app.listeners.MapSetupCallback;
import app.listeners.MultiActionClickListener;
import app.listeners.NavigationClickListener3;
import app.listeners.NotificationClickListener;
import app.listeners.OnboardingClickListener;
import app.listeners.PrefsChannelClickListener;
import app.ui.listeners.ContentActionClickListener;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import inflater.ItemInflater;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.utils.touchhelper.RecyclerTouchHelper;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.ArrayList;

/**
 * The form of a new report, one row per NewContent. Each row type has a view-type number in
 * getItemViewType that onCreateViewHolder and onBindViewHolder switch on.
 */
public class NewContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * What the rows ask of the form that shows them.
     */
    public interface NewContentFormListener {
        /**
         * Each holder with a text field passes that field here, together with the content id it
         * edits.
         */
        void onTextChange(EditText editText, NewContent.ContentId contentId);
        void onItemSelected(NewContent.ContentType contentType);
        void onShowKeyboard();
        void onHideKeyboard();
        /**
         * Asked once by each media holder at creation; the adapter returned is the one the strip
         * shows and reorders.
         */
        NewContentMediaAdapter onContentMediaAdapter();
        void sendData();
    }

    /**
     * Read when the action row is bound: the confirm button looks active only when the form can
     * be sent.
     */
    public boolean actionEnabled;
    public final NewContentFormListener listener;
    /**
     * Filled from the constructor's list by copying, so later changes to that list do not show
     * here.
     */
    public final ArrayList<NewContent> items = new ArrayList<>();

    public NewContentAdapter(ArrayList<NewContent> data, NewContentFormListener listener) {
        this.items.addAll(data);
        this.listener = listener;
    }

    /**
     * No notify is made; the action row shows the new state only once it is bound again.
     */
    public void setAction(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // DIV gives 2, which has no holder case and falls to ContentDivHolder; the numbers must
        // match those in onCreateViewHolder and onBindViewHolder.
        switch (items.get(position).getContentType()) {
            case ACTION:
                return 7;
            case POSITION:
                return 6;
            case POP_UP:
                return 5;
            case MEDIA:
                return 3;
            case DIV:
                return 2;
            case INPUT:
            case DROP_MENU:
                return 1;
            default:
                return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 2 and any unknown number end up as ContentDivHolder through the default branch.
        switch (viewType) {
            case 7:
                return new ContentActionHolder(parent, listener);
            case 6:
                return new ContentMapHolder(parent, listener);
            case 5:
                return new ContentLabelHolder(parent, listener);
            case 3:
                return new ContentMediaHolder(parent, listener);
            case 1:
                return new ContentFormHolder(parent, listener);
            case 0:
                return new ContentDescHolder(parent, listener);
            default:
                return new ContentDivHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows that watch their input stay on one item, so their watchers never serve another row.
        switch (holder.getItemViewType()) {
            // The action row binds the adapter's actionEnabled flag, not its item; rows 7, 6 and 5
            // stay recyclable, and a type-2 row has nothing to bind.
            case 7:
                ((ContentActionHolder) holder).bind(actionEnabled);
                break;
            case 6:
                ((ContentMapHolder) holder).bind(items.get(position));
                break;
            case 5:
                ((ContentLabelHolder) holder).bind(items.get(position));
                break;
            case 3:
                holder.setIsRecyclable(false);
                ((ContentMediaHolder) holder).bind(items.get(position));
                break;
            case 1:
                holder.setIsRecyclable(false);
                ((ContentFormHolder) holder).bind(items.get(position));
                break;
            case 0:
                holder.setIsRecyclable(false);
                ((ContentDescHolder) holder).bind(items.get(position));
                break;
        }
    }

    /**
     * Free-text description; its input is watched under the DESCRIPTION id.
     */
    public static class ContentDescHolder extends RecyclerView.ViewHolder {
        public final QualeBexTextView titleView;
        public final EditText descInput;
        public final QualeBexTextView errorView;

        /**
         * Null until the first bind, which is why the watcher checks it before writing.
         */
        public NewContent content;

        public ContentDescHolder(@NonNull ViewGroup parent, @NonNull NewContentFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_desc, parent, false));
            this.titleView = itemView.findViewById(R.id.new_content_desc_title);
            final CardView card = itemView.findViewById(R.id.new_content_desc_bkg);
            this.descInput = itemView.findViewById(R.id.new_content_desc);
            this.errorView = itemView.findViewById(R.id.new_content_desc_error);

            // Tagged DESCRIPTION once here, unlike the other input holders, which tag with the
            // item's type on each bind.
            itemView.setTag(NewContent.ContentType.DESCRIPTION);

            // Listeners are attached once at creation, and bind only changes the data they act on.
            card.setOnClickListener(new HolderClickListener(this, listener, 0));
            // Registered once, with the fixed DESCRIPTION id, unlike ContentFormHolder, which
            // registers on every bind.
            listener.onTextChange(descInput, NewContent.ContentId.DESCRIPTION);
            descInput.addTextChangedListener(errorListener);
            itemView.setOnClickListener(new MultiActionClickListener(listener, 0));
        }

        public void bind(final @NonNull NewContent data) {
            this.content = data;
            this.titleView.setText(data.getTitle());
            this.descInput.setHint(data.getDescription());
            this.descInput.setText(data.getValue());
            // The item's stored error decides what is shown; an empty string hides the error line.
            if (data.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(data.getError());
            }
        }

        public final TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text clears the error, and the clear is written to the item so a
                // later bind does not show it again; emptying the field leaves the line as it was.
                if (!s.toString().isEmpty() && content != null) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };

        /**
         * The error is only shown here, not stored on the item.
         */
        public void setInputError(final @NonNull String error) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(error);
        }

        public void resetInputError() {
            this.errorView.setText("");
            this.errorView.setVisibility(View.GONE);
        }
    }

    /**
     * A one-line field. INPUT rows are typed into; a DROP_MENU row is read-only and a tap on it
     * does what its button does, which asks the form for a chooser.
     */
    public static class ContentFormHolder extends RecyclerView.ViewHolder {
        public final QualeBexTextView titleView;
        public final EditText inputView;
        public final QualeBexTextView errorView;
        public final AppCompatImageView actionView;
        public final NewContentFormListener listener;

        public NewContent content;

        public ContentFormHolder(@NonNull ViewGroup parent, @NonNull NewContentFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_form, parent, false));
            this.titleView = itemView.findViewById(R.id.new_content_form_title);
            this.inputView = itemView.findViewById(R.id.new_content_form);
            this.errorView = itemView.findViewById(R.id.new_content_form_error);
            this.actionView = itemView.findViewById(R.id.new_content_form_btn);
            this.listener = listener;
        }

        public void bind(final @NonNull NewContent data) {
            this.content = data;
            // The tag is the item's own type, either INPUT or DROP_MENU.
            itemView.setTag(data.getContentType());
            // Runs on every bind, with this item's content id.
            listener.onTextChange(inputView, data.getContentId());

            titleView.setText(data.getTitle());
            inputView.setHint(data.getDescription());
            inputView.setText(data.getValue());
            actionView.setImageDrawable(data.getIcon());
            actionView.setVisibility(data.getIcon() != null ? View.VISIBLE : View.GONE);

            // TYPE_NULL keeps the soft keyboard closed, and turning focus off makes the first tap
            // a click rather than a focus change, so the click listener fires right away.
            if (data.getContentType() == NewContent.ContentType.DROP_MENU) {
                inputView.setFocusable(false);
                inputView.setFocusableInTouchMode(false);
                inputView.setInputType(InputType.TYPE_NULL);
                inputView.setOnClickListener(new PrefsChannelClickListener(this, 0));
            } else {
                // Typed rows take text that starts each sentence with a capital.
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                // Removing the watcher before adding it keeps a single copy attached when the same
                // holder is bound more than once.
                inputView.removeTextChangedListener(errorListener);
                inputView.addTextChangedListener(errorListener);
            }
            // Set even when the button is hidden because the item has no icon.
            actionView.setOnClickListener(new ImageSettingsClickListener(this, 0));

            if (data.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(data.getError());
            }
        }

        public final TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty() && content != null) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };

        public void setInputError(final @NonNull String error) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(error);
        }

        public void resetInputError() {
            this.errorView.setText("");
            this.errorView.setVisibility(View.GONE);
        }

        /**
         * Only the field's text changes here; on an INPUT row the watcher then clears the error if
         * the text is non-empty.
         */
        public void setFormEdit(String value) {
            this.inputView.setText(value);
        }
    }

    /**
     * A value chosen in a pop-up (the zone); a tap on it asks the form for the pop-up.
     */
    public static class ContentLabelHolder extends RecyclerView.ViewHolder {
        public final QualeBexTextView descView;
        public final QualeBexTextView errorView;
        public final NewContentFormListener listener;

        public NewContent content;

        public ContentLabelHolder(@NonNull ViewGroup parent, @NonNull NewContentFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_label, parent, false));
            this.descView = itemView.findViewById(R.id.new_content_label_desc);
            this.errorView = itemView.findViewById(R.id.new_content_label_error);
            this.listener = listener;
        }

        public void bind(final @NonNull NewContent data) {
            this.content = data;
            // The value chosen in the pop-up is shown as plain text, and a tap on it goes through
            // NotificationClickListener.
            itemView.setTag(data.getContentType());
            descView.setText(data.getValue());
            descView.setOnClickListener(new NotificationClickListener(this, 0));
            if (data.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(data.getError());
            }
        }

        public void setInputError(final @NonNull String error) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(error);
        }

        /**
         * Besides hiding the line, this also clears the item's stored error, so content must
         * already be set; bind sets it before calling this.
         */
        public void resetInputError() {
            this.errorView.setText("");
            this.content.setError("");
            this.errorView.setVisibility(View.GONE);
        }

        /**
         * Both the shown text and the item's value change, so a later bind shows the chosen value.
         */
        public void setFormEdit(String value) {
            descView.setText(value);
            content.setValue(value);
        }
    }

    /**
     * The position of the report: an empty field with a GPS button until a position is chosen,
     * then a map with the address and a close button that clears it.
     */
    public static class ContentMapHolder extends RecyclerView.ViewHolder {
        /**
         * Matches the number getItemViewType gives POSITION.
         */
        public static final int VIEW_TYPE = 6;

        public final QualeBexTextView titleView;
        public final QualeBexTextView mapTitleView;
        public final EditText inputView;
        public final QualeBexTextView errorView;
        public final AppCompatImageView buttonView;
        public final QualeBexTextView addressView;
        public final View emptyView;
        public final View mapContainer;
        public final MapView mapView;
        public final MarkerOptions markerOptions;
        public final NewContentFormListener listener;

        public NewContent content;

        public ContentMapHolder(@NonNull ViewGroup parent, @NonNull NewContentFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_map, parent, false));
            this.listener = listener;
            this.emptyView = itemView.findViewById(R.id.new_content_form_container);
            this.titleView = itemView.findViewById(R.id.new_content_form_title);
            this.inputView = itemView.findViewById(R.id.new_content_form);
            this.buttonView = itemView.findViewById(R.id.new_content_form_btn);
            this.mapContainer = itemView.findViewById(R.id.new_content_map_container);
            this.mapTitleView = itemView.findViewById(R.id.new_content_map_title);
            this.addressView = itemView.findViewById(R.id.map_address);
            this.errorView = itemView.findViewById(R.id.new_content_error);

            // The GPS button and the close button over the address each get their own click
            // handler once, at creation.
            buttonView.setOnClickListener(new NavigationClickListener3(listener, 0));
            itemView.findViewById(R.id.map_address_close_btn_container).setOnClickListener(new CommentFeedClickListener(this, 0));

            this.mapView = itemView.findViewById(R.id.map_view);
            // A MapView needs its lifecycle calls forwarded; here it is created with an empty
            // Bundle and started at once, so no earlier map state is restored.
            mapView.onCreate(new Bundle());
            mapView.onStart();
            // The marker options exist before the map is requested, and the holder itself is given
            // to the setup callback.
            markerOptions = new MarkerOptions();
            mapView.getMapAsync(new MapSetupCallback(this));

            // The holder starts in the empty state until bind or setFormEdit shows the map.
            emptyView.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);
            buttonView.setVisibility(View.VISIBLE);
        }

        public void bind(final @NonNull NewContent data) {
            this.content = data;
            itemView.setTag(data.getContentType());
            listener.onTextChange(inputView, data.getContentId());

            titleView.setText(data.getTitle());
            mapTitleView.setText(data.getTitle());
            inputView.setHint(data.getDescription());
            buttonView.setImageDrawable(data.getIcon());

            // Display-only: a tap asks the form for the position picker.
            inputView.setFocusable(false);
            inputView.setFocusableInTouchMode(false);
            inputView.setText(data.getValue());
            inputView.setInputType(InputType.TYPE_NULL);
            inputView.setOnClickListener(new ContentActionClickListener(this, 1));

            // A non-empty stored value means a position was chosen, so the map replaces the empty
            // field and its button; an empty value shows the field and button again.
            if (!data.getValue().isEmpty()) {
                emptyView.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                buttonView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                buttonView.setVisibility(View.VISIBLE);
            }

            if (data.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(data.getError());
            }
        }

        /**
         * Unlike the other holders, the error is also stored on the item, so a later bind shows it
         * again.
         */
        public void setInputError(final @NonNull String error) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(error);
            this.content.setError(error);
        }

        public void resetInputError() {
            this.errorView.setText("");
            this.errorView.setVisibility(View.GONE);
            // Clears the stored error as well; content must already be set, as bind ensures.
            this.content.setError("");
        }

        /**
         * value is the label stored on the content, address the text shown under the map. An
         * empty value shows the empty field again.
         */
        public void setFormEdit(String value, String address, LatLng latLng) {
            // With a value, the item takes it, the address is shown and the map is handed latLng
            // once it is ready; with an empty value, only the field is cleared and the empty state
            // is shown again, while the item's stored value is left as it was.
            if (!value.isEmpty()) {
                this.addressView.setText(address);
                this.content.setValue(value);
                this.emptyView.setVisibility(View.GONE);
                this.mapContainer.setVisibility(View.VISIBLE);
                this.mapView.setVisibility(View.VISIBLE);
                this.buttonView.setVisibility(View.GONE);
                this.mapView.getMapAsync(new ContentMapPositionCallback(this, latLng));
            } else {
                this.inputView.setText("");
                this.emptyView.setVisibility(View.VISIBLE);
                this.mapContainer.setVisibility(View.GONE);
                this.buttonView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The media strip; its adapter comes from the form and its files can be dragged into another
     * order.
     */
    public static class ContentMediaHolder extends RecyclerView.ViewHolder implements UploadFragment.MediaRow {
        public final QualeBexTextView titleView;
        public final QualeBexTextView editView;
        public final QualeBexTextView errorView;

        public ContentMediaHolder(@NonNull ViewGroup parent, @NonNull NewContentFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_media, parent, false));
            this.titleView = itemView.findViewById(R.id.new_content_media_title);
            this.editView = itemView.findViewById(R.id.new_content_media_edit);
            final RecyclerView recycler = itemView.findViewById(R.id.new_content_media_recycler);
            this.errorView = itemView.findViewById(R.id.new_content_media_error);

            // The MEDIA tag is fixed at creation, because this holder only ever shows media.
            itemView.setTag(NewContent.ContentType.MEDIA);

            // The files scroll sideways in one strip.
            recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            // The same adapter goes to the touch helper, so dragging a file reorders that
            // adapter's list.
            final NewContentMediaAdapter adapter = listener.onContentMediaAdapter();
            recycler.setAdapter(adapter);
            new ItemTouchHelper(new RecyclerTouchHelper(adapter)).attachToRecyclerView(recycler);

            itemView.setOnClickListener(new MultiActionClickListener(listener, 0));
        }

        /**
         * Only the title and error come from the item; the files themselves come from the adapter.
         */
        public void bind(final @NonNull NewContent data) {
            this.titleView.setText(data.getTitle());
            if (data.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(data.getError());
            }
        }

        /**
         * show true reads "done", false "edit".
         */
        public void onEditBtnAction(final boolean show) {
            // The label text comes from string resources, chosen by the flag.
            editView.setText(show
                    ? itemView.getContext().getString(R.string.done)
                    : itemView.getContext().getString(R.string.edit));
        }

        /**
         * hide true removes the edit button.
         */
        public void onShowEditBtn(final boolean hide) {
            editView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }

        public void setInputError(final @NonNull String error) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(error);
        }

        public void resetInputError() {
            this.errorView.setText("");
            this.errorView.setVisibility(View.GONE);
        }
    }

    /**
     * The confirm button: it sends the form, and looks active only when the form is complete.
     */
    public static class ContentActionHolder extends RecyclerView.ViewHolder {
        public final QualeBexTextView confirmButtonView;
        public final LinearLayout confirmContainer;

        public ContentActionHolder(@NonNull ViewGroup parent, @NonNull NewContentFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_action, parent, false));
            this.confirmButtonView = itemView.findViewById(R.id.content_confirm_btn);
            this.confirmContainer = itemView.findViewById(R.id.content_confirm_btn_container);
            // The click handler is set once and stays set, whatever actionEnabled says; bind
            // changes only the colours.
            confirmContainer.setOnClickListener(new OnboardingClickListener(listener, 0));
        }

        /**
         * The text colour and background are both chosen by actionEnabled, active or deactivated.
         */
        public void bind(final boolean actionEnabled) {
            confirmButtonView.setTextColor(ContextCompat.getColor(confirmButtonView.getContext(),
                    actionEnabled ? R.color.buttonActiveTextColor : R.color.buttonDeactivatedTextColor));
            confirmContainer.setBackground(ContextCompat.getDrawable(confirmContainer.getContext(),
                    actionEnabled ? R.drawable.button_active : R.drawable.button_deactivated));
        }
    }

    /**
     * A divider with no data, also built for any view-type number without a case of its own.
     */
    public static final class ContentDivHolder extends RecyclerView.ViewHolder {
        public ContentDivHolder(@NonNull ViewGroup parent) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_div, parent, false));
        }
    }
}
