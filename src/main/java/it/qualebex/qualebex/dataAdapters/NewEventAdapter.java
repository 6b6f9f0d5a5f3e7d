/*
 * Drives the event-creation form as a RecyclerView adapter in which each NewContent in items
 * becomes one row, with a layout chosen by its content type. getItemViewType maps a content type
 * to a numeric view type, onCreateViewHolder builds the matching nested holder for that number,
 * and onBindViewHolder casts the holder back and calls its bind with the row's NewContent. All
 * holders share the one NewEventFormListener given to the adapter. They hand their text fields to
 * the host through onTextChange, get the inner media adapter through onContentMediaAdapter, or
 * pass the listener on to click handlers. Rows with input keep an error text in their error view,
 * and several holders also write it into the NewContent, so a later bind shows it again. setData
 * replaces all rows, and setAction sets the flag that the confirm row reads on its next bind.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import inflater.ItemInflater;

import app.listeners.ActionClickListener;
import app.listeners.CommentFeedClickListener;
import app.listeners.ContactCommentClickListener;
import app.listeners.ContentClickListener;
import app.listeners.FormClickListener2;
import app.listeners.HolderClickListener;
import app.listeners.ImageSettingsClickListener;
import app.listeners.NavigationClickListener3;
import app.listeners.LocationMapReadyCallback;
import app.listeners.MapReadyListener;
import app.listeners.MultiActionClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.NotificationClickListener;
import app.listeners.PrefsChannelClickListener;
import app.listeners.EventSwitchCheckedListener;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.utils.touchhelper.RecyclerTouchHelper;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.ArrayList;

import app.ui.listeners.ContentActionClickListener;
import app.ui.listeners.SettingsActionClickListener;

public class NewEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks the holders make to the host. onTextChange is called with a text field and the
     * content id it edits, in some holders once in the constructor and in others on every bind.
     * onContentMediaAdapter is called once for each media holder constructed, so the host decides
     * whether those holders share one inner adapter.
     */
    public interface NewEventFormListener {
        void onTextChange(EditText editText, NewContent.ContentId contentId);
        void onItemSelected(NewContent.ContentType contentType);
        void onShowKeyboard();
        void onHideKeyboard();
        NewContentMediaAdapter onContentMediaAdapter();
        void sendData();
    }

    /**
     * Read only when the ACTION row is bound. setAction stores it without any notify call, so the
     * confirm button changes its look only on that row's next bind.
     */
    public boolean actionEnabled;
    public final NewEventFormListener listener;
    /**
     * Positions in this list are the adapter positions. The NewContent objects are the caller's
     * own, so when a holder calls setValue or setError, the caller's items change too.
     */
    public final ArrayList<NewContent> items = new ArrayList<>();

    /**
     * Copies the given rows into items rather than keeping the caller's list. The listener must be
     * non-null: every holder except the divider either calls it or passes it to a click listener.
     */
    public NewEventAdapter(ArrayList<NewContent> data, NewEventFormListener listener) {
        this.items.clear();
        this.items.addAll(data);
        this.notifyItemRangeChanged(0, data.size());
        this.listener = listener;
    }

    /**
     * Row for MEDIA content, holding a horizontal inner list. It keeps no NewContent reference, so
     * its error is shown only in its own view and is never written back to the item.
     */
    public static class ContentMediaHolder extends RecyclerView.ViewHolder implements UploadFragment.MediaRow {
        public static final int ZERO = 0;
        public final QualeBexTextView titleView;
        public final QualeBexTextView editView;
        public final QualeBexTextView errorView;

        public ContentMediaHolder(@NonNull ViewGroup parent, @NonNull NewEventFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_media, parent, false));

            this.titleView = itemView.findViewById(R.id.new_content_media_title);
            this.editView = itemView.findViewById(R.id.new_content_media_edit);
            final RecyclerView recycler = itemView.findViewById(R.id.new_content_media_recycler);
            this.errorView = itemView.findViewById(R.id.new_content_media_error);

            itemView.setTag(NewContent.ContentType.MEDIA);

            // The inner list lays its items out horizontally and not reversed, inside the vertical
            // form.
            final LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
            recycler.setLayoutManager(manager);

            // Set adapter on RecyclerView
            final NewContentMediaAdapter adapter = listener.onContentMediaAdapter();
            // The inner adapter comes from the host, asked again for each media holder that is
            // created.
            recycler.setAdapter(adapter);

            // Set TouchHelper on RecyclerView
            final RecyclerTouchHelper callback = new RecyclerTouchHelper(adapter);
            // The touch callback is built on the same adapter the inner list shows, so gestures on
            // the list act on that adapter.
            final ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recycler);

            // A click anywhere on the row is routed to the host listener and not handled by this
            // holder.
            itemView.setOnClickListener(new ContactCommentClickListener(listener, 0));
        }

        /**
         * The error view is first hidden and is shown again only when the item carries an error.
         * The title is the only content field this row displays.
         */
        public void bind(final @NonNull NewContent data) {
            this.titleView.setText(data.getTitle());

            this.errorView.setVisibility(View.GONE);

            if (data.getError().isEmpty()) {
                this.resetInputError();
            } else {
                this.setInputError(data.getError());
            }
        }

        /**
         * Switches the edit button label: true shows the done string, false shows the edit string.
         * Nothing in this class calls it.
         */
        public void onEditBtnAction(final boolean show) {
            editView.setText(show
                    ? itemView.getContext().getString(R.string.done)
                    : itemView.getContext().getString(R.string.edit));
        }

        /**
         * Despite the method name, true hides the edit button and false shows it.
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
     * Row for POSITION content, with two states in one layout. The form state shows a read-only
     * text field and a button; the map state shows the map, its title and the address. Which state
     * is visible follows whether the item's value is empty. Unlike most holders, this one writes
     * its error into the item as well as into the view.
     */
    public static class ContentMapHolder extends RecyclerView.ViewHolder implements UploadFragment.PositionRow {
        public static final int ZERO = 0;
        public final QualeBexTextView titleView;
        public final QualeBexTextView mapTitleView;
        public final EditText inputView;
        public final QualeBexTextView errorView;
        public final AppCompatImageView buttonView;
        public final View container;
        public final View mapContainer;

        public final MarkerOptions markerOptions;
        public final MapView mapView;

        public final NewEventFormListener listener;

        public final QualeBexTextView addressView;

        public NewContent content;
        /**
         * The MapView is created and started once per holder. Its marker options object is made
         * once and kept for the holder's lifetime.
         */
        public ContentMapHolder(@NonNull ViewGroup parent, @NonNull NewEventFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_map, parent, false));

            this.container = itemView.findViewById(R.id.new_content_form_container);
            this.titleView = itemView.findViewById(R.id.new_content_form_title);
            this.inputView = itemView.findViewById(R.id.new_content_form);
            this.buttonView = itemView.findViewById(R.id.new_content_form_btn);

            // The form button's click goes to the host listener and not to this holder.
            buttonView.setOnClickListener(new CommentFeedClickListener(listener, 1));

            this.mapContainer = itemView.findViewById(R.id.new_content_map_container);
            this.mapTitleView = itemView.findViewById(R.id.new_content_map_title);
            this.addressView = itemView.findViewById(R.id.map_address);

            this.errorView = itemView.findViewById(R.id.new_content_error);

            View closeButton = itemView.findViewById(R.id.map_address_close_btn_container);
            // The close button beside the address is given this holder, so its handler can act on
            // this row's views and content.
            closeButton.setOnClickListener(new SettingsActionClickListener(this, 2));

            this.mapView = itemView.findViewById(R.id.map_view);
            Bundle bundle = new Bundle();
            // A MapView must receive its lifecycle calls forwarded. It gets an empty Bundle as
            // saved state here, and onCreate comes before the getMapAsync call below.
            mapView.onCreate(bundle);
            mapView.onStart();

            markerOptions = new MarkerOptions();

            mapView.getMapAsync(new MapReadyListener(this));

            // A new holder starts in the form state until bind or setFormEdit chooses otherwise.
            container.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);
            buttonView.setVisibility(View.VISIBLE);

            this.listener = listener;
        }

        /**
         * content is stored first because setInputError and resetInputError, called at the end of
         * bind, write to it.
         */
        public void bind(final @NonNull NewContent data) {
            this.content = data;

            itemView.setTag(data.getContentType());

            // The field is handed to the host again on every bind, together with the id of the
            // item currently bound.
            listener.onTextChange(inputView, data.getContentId());

            titleView.setText(data.getTitle());
            mapTitleView.setText(data.getTitle());

            inputView.setHint(data.getDescription());
            buttonView.setImageDrawable(data.getIcon());

            // The field cannot take focus or typed input: it is not focusable and uses TYPE_NULL.
            // It changes only through the click handler set below or through setFormEdit.
            inputView.setFocusable(false);
            inputView.setFocusableInTouchMode(false);
            inputView.setClickable(false);
            // Dashes are removed from the shown text only, while the stored value keeps them. For
            // example, a value of 12-34 is shown as 1234.
            inputView.setText(data.getValue().replaceAll("-", ""));
            inputView.setInputType(InputType.TYPE_NULL);

            inputView.setOnClickListener(new ContentActionClickListener(this, 2));
            inputView.removeTextChangedListener(errorListener);

            // A view keeps only one click listener, so this one replaces the ContentActionClickListener
            // set just above.
            inputView.setOnClickListener(new ContentClickListener(this, 0));

            // An empty value shows the form state with its button, and any non-empty value shows
            // the map state with the form and button hidden. These are the same three visibilities
            // that setFormEdit switches.
            if (!data.getValue().isEmpty()) {
                container.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                buttonView.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                buttonView.setVisibility(View.VISIBLE);
            }

            if (data.getError().isEmpty()) {
                this.resetInputError();
            } else {
                this.setInputError(data.getError());
            }
        }

        /**
         * Once the watched text is non-empty, clears the shown error and the item's stored error,
         * but leaves the error view's visibility unchanged. It reads content, which bind sets.
         */
        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();

                if (!string.isEmpty()) {
                    errorView.setText("");
                    content.setError("");
                }
            }
        };

        /**
         * The error is stored in the item as well, so binding the same item again shows it. This
         * holder never changes the error view's visibility.
         */
        public void setInputError(final @NonNull String error) {
            this.errorView.setText(error);
            this.content.setError(error);
        }

        /**
         * Clears the item's stored error as well as the shown text, so the next bind of that item
         * shows no error.
         */
        public void resetInputError() {
            this.errorView.setText("");
            this.content.setError("");
        }

        /**
         * value is what gets stored on the content, and addressText is the address shown. An empty
         * value returns the row to the form state and leaves content unchanged.
         */
        public void setFormEdit(String value, String addressText, LatLng latLng) {
            // Each non-empty call stores the value, shows the address and asks the map again with
            // a new callback that carries latLng. latLng is not used on the empty branch.
            if (!value.isEmpty()) {

                this.addressView.setText(addressText);
                this.content.setValue(value);

                this.container.setVisibility(View.GONE);
                this.mapContainer.setVisibility(View.VISIBLE);
                this.buttonView.setVisibility(View.GONE);

                this.mapView.getMapAsync(new LocationMapReadyCallback(this, latLng));

            } else {
                // Only the shown text is cleared; the item keeps its value, as the method's doc
                // says.
                this.inputView.setText("");

                this.container.setVisibility(View.VISIBLE);
                this.mapContainer.setVisibility(View.GONE);
                this.buttonView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Row for CALENDAR content, tagged with that type once in the constructor. Its date field is
     * handed to the host once, under the DATE id, whatever item is later bound to it.
     */
    public static class ContentCalendarHolder extends RecyclerView.ViewHolder {
        public static final int ZERO = 0;
        public final QualeBexTextView titleView;
        public final EditText dateInput;
        public final QualeBexTextView errorView;
        public final AppCompatImageView buttonView;
        public NewContent content;

        public ContentCalendarHolder(@NonNull ViewGroup parent, @NonNull NewEventFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_calendar, parent, false));

            this.titleView = itemView.findViewById(R.id.new_content_calendar_title);
            this.dateInput = itemView.findViewById(R.id.new_content_calendar);
            this.errorView = itemView.findViewById(R.id.new_content_calendar_error);
            this.buttonView = itemView.findViewById(R.id.new_content_calendar_btn);

            itemView.setTag(NewContent.ContentType.CALENDAR);

            // This runs once per holder. onBindViewHolder keeps calendar holders out of recycling,
            // so the field stays with the one row it was registered for.
            listener.onTextChange(dateInput, NewContent.ContentId.DATE);

            dateInput.setOnClickListener(new NavigationClickListener(this, 0));

            // The button's handler gets both this holder and the host listener, so it can act on
            // the row and report to the host.
            buttonView.setOnClickListener(new ActionClickListener(this, listener, 0));
        }

        /**
         * content is stored first because resetInputError, which may run at the end of bind,
         * writes to it.
         */
        public void bind(final @NonNull NewContent data) {
            this.content = data;
            this.titleView.setText(data.getTitle());
            this.dateInput.setHint(data.getDescription());
            this.dateInput.setText(data.getValue());
            this.buttonView.setImageDrawable(data.getIcon());

            if (data.getError().isEmpty()) {
                this.resetInputError();
            } else {
                this.setInputError(data.getError());
            }
        }

        /**
         * Only shows the error; unlike the map row, it does not store it in the item.
         */
        public void setInputError(final @NonNull String error) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(error);
        }

        /**
         * Clears the item's stored error too, so the error is gone after the next bind.
         */
        public void resetInputError() {
            this.errorView.setText("");
            this.content.setError("");
            this.errorView.setVisibility(View.GONE);
        }

        /**
         * Only the shown date text changes; content is not written here.
         */
        public void setFormEdit(String value) {
            this.dateInput.setText(value);
        }
    }

    /**
     * Row for POP_UP content (view type 7). It shows the item's value, not its title, and its tag
     * is set on each bind from the item's type.
     */
    public static class ContentLabelHolder extends RecyclerView.ViewHolder {
        public final QualeBexTextView descView;
        public final QualeBexTextView errorView;
        public final NewEventFormListener listener;

        public NewContent content;

        public ContentLabelHolder(@NonNull ViewGroup parent, @NonNull NewEventFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_label, parent, false));

            this.descView = itemView.findViewById(R.id.new_content_label_desc);
            this.errorView = itemView.findViewById(R.id.new_content_label_error);

            this.listener = listener;
        }

        public void bind(final @NonNull NewContent data) {
            this.content = data;

            itemView.setTag(data.getContentType());

            this.descView.setText(data.getValue());

            // The click handler is created again on every bind and replaces the one set by the
            // previous bind.
            descView.setOnClickListener(new NavigationClickListener3(this, 1));

            if (data.getError().isEmpty()) {
                this.resetInputError();
            } else {
                this.setInputError(data.getError());
            }
        }

        public void setInputError(final @NonNull String error) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(error);
        }

        public void resetInputError() {
            this.errorView.setText("");
            this.content.setError("");
            this.errorView.setVisibility(View.GONE);
        }

        /**
         * Shows the value and stores it in the item, so the next bind shows the same text.
         */
        public void setFormEdit(String value) {
            descView.setText(value);

            content.setValue(value);
        }
    }

    /**
     * Row for SWITCH content. A single value string holds either a boolean for the switch or a
     * price text for the field.
     */
    public static class ContentSwitchHolder extends RecyclerView.ViewHolder {
        public static final int ZERO = 0;
        public final QualeBexTextView priceTitleView;
        public final EditText inputView;
        public final SwitchCompat switchView;
        public final QualeBexTextView errorView;

        public NewContent content;
        public final NewEventFormListener listener;

        public ContentSwitchHolder(@NonNull ViewGroup parent, @NonNull NewEventFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_switch, parent, false));

            this.priceTitleView = itemView.findViewById(R.id.new_content_switch_price_title);
            this.inputView = itemView.findViewById(R.id.new_content_switch_price);
            this.switchView = itemView.findViewById(R.id.new_content_switch);
            this.errorView = itemView.findViewById(R.id.new_content_switch_error);

            this.listener = listener;
        }

        public void bind(final @NonNull NewContent data) {
            this.content = data;

            itemView.setTag(data.getContentType());

            this.priceTitleView.setText(data.getTitle());
            this.inputView.setHint(data.getDescription());

            // The listener of the previous bind is dropped first, so the setChecked calls below do
            // not write into its item.
            switchView.setOnCheckedChangeListener(null);
            // The check ignores case. A value of "TRUE" sets the switch on; "12" is shown in the
            // price field with the switch off; "" also takes the price branch.
            if (!data.getValue().equalsIgnoreCase("true")
                    && !data.getValue().equalsIgnoreCase("false")) {
                this.inputView.setText(data.getValue());
                this.switchView.setChecked(false);

                // The price field is handed to the host only in the price branch, so rows holding
                // a boolean do not register it.
                listener.onTextChange(inputView, data.getContentId());
            } else {
                try {
                    this.switchView.setChecked(Boolean.parseBoolean(data.getValue()));

                    inputView.setHint(inputView.getHint());
                } catch (Exception e) {
                    inputView.setText(data.getValue());
                    this.switchView.setChecked(false);
                }
            }

            // The listener is set after setChecked, so the setChecked calls above do not fire it.
            switchView.setOnCheckedChangeListener(new EventSwitchCheckedListener(this, data));

            // Only the view is updated; this holder's reset does not clear the item's stored
            // error.
            if (data.getError().isEmpty()) {
                this.resetInputError();
            } else {
                this.setInputError(data.getError());
            }
        }

        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();

                if (!string.isEmpty()) {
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
    }

    /**
     * Row for INPUT and DROP_MENU content, which share view type 1. Its tag is set from the item's
     * type on each bind, and both bind and setFormEdit branch on that tag.
     */
    public static class ContentFormHolder extends RecyclerView.ViewHolder {
        public final QualeBexTextView titleView;
        public final EditText inputView;
        public final QualeBexTextView errorView;
        public final AppCompatImageView buttonView;
        public final NewEventFormListener listener;

        public NewContent content;

        public ContentFormHolder(@NonNull ViewGroup parent, @NonNull NewEventFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_form, parent, false));

            this.titleView = itemView.findViewById(R.id.new_content_form_title);
            this.inputView = itemView.findViewById(R.id.new_content_form);
            this.errorView = itemView.findViewById(R.id.new_content_form_error);
            this.buttonView = itemView.findViewById(R.id.new_content_form_btn);

            this.listener = listener;
        }

        public void bind(final @NonNull NewContent data) {
            this.content = data;

            itemView.setTag(data.getContentType());

            // The field is handed to the host on every bind, with the id of the item now bound.
            listener.onTextChange(inputView, data.getContentId());

            titleView.setText(data.getTitle());
            inputView.setHint(data.getDescription());
            // The error watcher of an earlier bind is taken off first, so setting the value does not
            // clear the stored error.
            inputView.removeTextChangedListener(errorListener);
            inputView.setText(data.getValue());
            buttonView.setImageDrawable(data.getIcon());

            // A DROP_MENU field is read-only: it cannot take focus and uses TYPE_NULL. Clicks on
            // the field and on the button go to this holder's own handlers.
            if (itemView.getTag().equals(NewContent.ContentType.DROP_MENU)) {
                inputView.setFocusable(false);
                inputView.setFocusableInTouchMode(false);
                inputView.setClickable(false);
                inputView.setInputType(InputType.TYPE_NULL);

                inputView.setOnClickListener(new PrefsChannelClickListener(this, 1));
                buttonView.setOnClickListener(new ImageSettingsClickListener(this, 1));
            } else {
                // INPUT takes plain text and capitalises the first letter of each word.
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                // Added after the value is set; bind takes it off again before the next setText.
                inputView.addTextChangedListener(errorListener);

                // Only the button's handler is replaced here. The field's click handler from a
                // DROP_MENU bind is not removed, but form holders are kept out of recycling.
                buttonView.setOnClickListener(new NotificationClickListener(this, 1));
            }

            if (data.getError().isEmpty()) {
                this.resetInputError();
            } else {
                this.setInputError(data.getError());
            }
        }

        /**
         * Once the text is non-empty, hides the error and clears it in both the view and the item.
         * It is attached only for INPUT rows.
         */
        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();

                if (!string.isEmpty()) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };

        /**
         * Shows the error without storing it; the item already carries it when bind calls this.
         */
        public void setInputError(final @NonNull String error) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(error);
        }

        /**
         * Clears the item's stored error too, so the next bind shows no error.
         */
        public void resetInputError() {
            this.errorView.setText("");
            this.content.setError("");
            this.errorView.setVisibility(View.GONE);
        }

        /**
         * A DROP_MENU row has its dashes removed, so "a-b" is shown as "ab". An INPUT row shows
         * the value unchanged, and because its error watcher is attached, any non-empty value also
         * clears the error.
         */
        public void setFormEdit(String value) {
            if (itemView.getTag().equals(NewContent.ContentType.DROP_MENU)) {
                this.inputView.setText(value.replaceAll("-", ""));
            } else {
                this.inputView.setText(value);
            }
        }
    }

    /**
     * Confirm row for ACTION content. Its click always goes to the host listener; bind changes
     * only the button's look and not whether it can be clicked.
     */
    public static class ContentActionHolder extends RecyclerView.ViewHolder {
        public static final int ZERO = 0;
        public final QualeBexTextView confirmButtonView;
        public final LinearLayout confirmContainer;

        public ContentActionHolder(@NonNull ViewGroup parent, @NonNull NewEventFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_action, parent, false));

            this.confirmButtonView = itemView.findViewById(R.id.content_confirm_btn);
            this.confirmContainer = itemView.findViewById(R.id.content_confirm_btn_container);

            confirmContainer.setOnClickListener(new FormClickListener2(listener, 0));
        }

        /**
         * true selects the active text colour and background; false selects the deactivated ones.
         */
        public void bind(final boolean actionEnabled) {
            if (actionEnabled) {
                confirmButtonView.setTextColor(ContextCompat.getColor(confirmButtonView.getContext(), R.color.buttonActiveTextColor));
                confirmContainer.setBackground(ContextCompat.getDrawable(confirmContainer.getContext(), R.drawable.button_active));
            } else {
                confirmButtonView.setTextColor(ContextCompat.getColor(confirmButtonView.getContext(), R.color.buttonDeactivatedTextColor));
                confirmContainer.setBackground(ContextCompat.getDrawable(confirmContainer.getContext(), R.drawable.button_deactivated));
            }
        }
    }

    /**
     * Divider row with nothing to bind. It is used for DIV and for any view type that has no
     * holder of its own.
     */
    public static final class ContentDivHolder extends RecyclerView.ViewHolder {
        public ContentDivHolder(@NonNull ViewGroup parent) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_div, parent, false));
        }
    }

    /**
     * Row for DESCRIPTION content, tagged with that type once in the constructor.
     */
    public static class ContentDescHolder extends RecyclerView.ViewHolder {
        public static final int ZERO = 0;
        public final QualeBexTextView titleView;
        public final EditText descInput;
        public final QualeBexTextView errorView;

        public NewContent content;

        /**
         * Row for free-text description. The host watch and the error watcher are both attached
         * here, under the fixed DESCRIPTION id; bind takes the error watcher off while it sets the
         * value.
         */
        public ContentDescHolder(@NonNull ViewGroup parent, @NonNull NewEventFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_desc, parent, false));

            this.titleView = itemView.findViewById(R.id.new_content_desc_title);
            final CardView card = itemView.findViewById(R.id.new_content_desc_bkg);
            this.descInput = itemView.findViewById(R.id.new_content_desc);
            this.errorView = itemView.findViewById(R.id.new_content_desc_error);

            itemView.setTag(NewContent.ContentType.DESCRIPTION);

            // The card's handler gets both this holder and the host listener.
            card.setOnClickListener(new HolderClickListener(this, listener, 1));

            listener.onTextChange(descInput, NewContent.ContentId.DESCRIPTION);

            descInput.addTextChangedListener(errorListener);

            // A click on the rest of the row goes straight to the host listener, separately from
            // the card's click.
            itemView.setOnClickListener(new MultiActionClickListener(listener, 1));
        }

        /**
         * content is stored before the watcher is attached again, because afterTextChanged writes
         * to it.
         */
        public void bind(final @NonNull NewContent data) {
            this.content = data;

            this.titleView.setText(data.getTitle());
            this.descInput.setHint(data.getDescription());
            // The error watcher is off while the value is set, so the stored error stays.
            this.descInput.removeTextChangedListener(errorListener);
            this.descInput.setText(data.getValue());
            // The watcher is added back so that typing text clears the error. Removing it before
            // adding means only one copy stays attached across binds.
            this.descInput.addTextChangedListener(errorListener);

            if (data.getError().isEmpty()) {
                this.resetInputError();
            } else {
                this.setInputError(data.getError());
            }
        }

        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();

                if (!string.isEmpty()) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };

        /**
         * Shows the error without storing it in the item.
         */
        public void setInputError(final @NonNull String error) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(error);
        }

        /**
         * Leaves the item's stored error alone; only typed text clears it, through the watcher.
         */
        public void resetInputError() {
            this.errorView.setText("");
            this.errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flag only; the caller must cause a rebind of the ACTION row for the button to
     * change.
     */
    public void setAction(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
    }

    /**
     * Replaces all rows, and reports the whole list as changed.
     */
    public void setData(final @NonNull ArrayList<NewContent> data) {
        // Rows are copied into items, so later changes to the caller's list do not reach the
        // adapter.
        this.items.clear();
        this.items.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list may be empty, in which case no rows are shown.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, POSITION maps to 5 and builds a ContentMapHolder. DROP_MENU and INPUT share
        // 1. DIV maps to 3 and any other type maps to 0, and both end in a ContentDivHolder.
        NewContent.ContentType item = items.get(position).getContentType();
        switch (item) {
            case ACTION:
                return 9;
            case SWITCH:
                return 8;
            case POP_UP:
                return 7;
            case MEDIA:
                return 6;
            case POSITION:
                return 5;
            case CALENDAR:
                return 4;
            case DIV:
                return 3;
            case DESCRIPTION:
                return 2;
            case DROP_MENU:
            case INPUT:
                return 1;
            default:
                return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is no case for 3, so DIV rows reach the default and get a divider, like type 0.
        switch (viewType) {
            case 9:
                return new ContentActionHolder(parent, listener);
            case 8:
                return new ContentSwitchHolder(parent, listener);
            case 7:
                return new ContentLabelHolder(parent, listener);
            case 6:
                return new ContentMediaHolder(parent, listener);
            case 5:
                return new ContentMapHolder(parent, listener);
            case 4:
                return new ContentCalendarHolder(parent, listener);
            case 2:
                return new ContentDescHolder(parent, listener);
            case 1:
                return new ContentFormHolder(parent, listener);
            case 0:
            default:
                return new ContentDivHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
                                 final int position) {
        // With no items nothing is bound. Divider types 3 and 0 have no case, so those holders
        // stay as inflated.
        if (!items.isEmpty()) {
            switch (holder.getItemViewType()) {
                // The confirm row is bound from the adapter's flag, not from its item.
                case 9:
                    ((ContentActionHolder) holder).bind(actionEnabled);
                    break;
                case 8:
                    ((ContentSwitchHolder) holder).bind(items.get(position));
                    break;
                case 7:
                    ((ContentLabelHolder) holder).bind(items.get(position));
                    break;
                case 6:
                    // Media, calendar, description and form holders are kept out of the recycled
                    // pool. The wiring done in their constructors, such as handing a field to the
                    // host once, therefore stays with the row it was made for.
                    holder.setIsRecyclable(false);
                    ((ContentMediaHolder) holder).bind(items.get(position));
                    break;
                case 5:
                    ((ContentMapHolder) holder).bind(items.get(position));
                    break;
                case 4:
                    // Calendar holders are kept out of recycling because their date field is
                    // registered with the host only once, in the constructor.
                    holder.setIsRecyclable(false);
                    ((ContentCalendarHolder) holder).bind(items.get(position));
                    break;
                case 2:
                    // Description holders are kept out of recycling because their field is
                    // registered with the host once, in the constructor.
                    holder.setIsRecyclable(false);
                    ((ContentDescHolder) holder).bind(items.get(position));
                    break;
                case 1:
                    // Form holders are kept out of recycling, so a holder set up as DROP_MENU is
                    // not reused for an INPUT row or the reverse.
                    holder.setIsRecyclable(false);
                    ((ContentFormHolder) holder).bind(items.get(position));
                    break;
            }
        }
    }
}
