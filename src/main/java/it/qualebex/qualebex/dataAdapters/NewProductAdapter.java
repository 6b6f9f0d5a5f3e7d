/*
 * Renders the rows of a new-product form in a RecyclerView, one row per NewContent, and picks a
 * holder class from the item's content type. getItemViewType turns the type into a number,
 * onCreateViewHolder turns that number into a holder, and onBindViewHolder casts the holder back
 * by the same number, so the three switches must stay in step. Holders keep the NewContent they
 * last bound and write values and errors straight into it, so the holders share that model state
 * with the adapter's items list. Each holder except the divider gets the same
 * NewProductFormListener, which supplies the media adapter and receives text fields through
 * onTextChange.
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

import app.listeners.ActionClickListener2;
import app.listeners.ChannelProfileClickListener;
import app.listeners.FeedSignInClickListener;
import app.listeners.ActionClickListener3;
import app.listeners.FormClickListener;
import app.listeners.ProductMapPositionCallback;
import app.listeners.MultiViewClickListener;
import app.listeners.MarkerMapSetupCallback;
import app.listeners.ActivityClickListener;
import app.listeners.MultiClickListener;
import app.listeners.SimpleClickListener;
import app.listeners.ProductSwitchCheckedListener;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.utils.touchhelper.RecyclerTouchHelper;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.ArrayList;

import handlers.ContentInputClickListener;
import handlers.DismissClickListener;

public class NewProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final NewProductFormListener listener;
    /**
     * The adapter's own list. The constructor and setData copy the given elements into it, so
     * later changes to the caller's list do not reach the adapter, but the NewContent objects
     * themselves are shared with the caller.
     */
    public final ArrayList<NewContent> items = new ArrayList<>();


    /**
     * Read only when the ACTION row is bound. setAction changes it without notifying, so the
     * button look changes the next time that row is bound.
     */
    public boolean actionEnabled;

    public NewProductAdapter(ArrayList<NewContent> items, NewProductFormListener listener) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyItemRangeChanged(0, items.size());
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping: INPUT 1, DIV 2, MEDIA 3, POP_UP 5, POSITION 6, ACTION 7, SWITCH 8. Any other
        // type, DESCRIPTION included, falls through to 0, and 4 is never produced.
        switch (items.get(position).getContentType()) {
            case DIV: {
                return 2;
            }
            case INPUT: {
                return 1;
            }
            case MEDIA: {
                return 3;
            }
            case POP_UP: {
                return 5;
            }
            case POSITION: {
                return 6;
            }
            case ACTION: {
                return 7;
            }
            case SWITCH: {
                return 8;

            }
        }
        // onCreateViewHolder treats 0 as the description row, so any content type not listed above
        // is drawn as a description field.
        return 0;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!items.isEmpty()) {
            // The switch reads the holder's own view type, which was taken from getItemViewType
            // when the holder was created. Type 2 (DIV) has no case because the divider has
            // nothing to bind.
            switch (holder.getItemViewType()) {
                case 1: {               // Input
                    // Input, media, description and switch rows are marked unrecyclable on every
                    // bind, so RecyclerView drops them instead of handing them to another
                    // position.
                    holder.setIsRecyclable(false);
                    ((ContentFormHolder) holder).bind(items.get(position));
                    break;
                }
                case 3: {               // Media
                    holder.setIsRecyclable(false);
                    ((ContentMediaHolder) holder).bind(items.get(position));
                    break;
                }
                case 5: {
                    ((ContentLabelHolder) holder).bind(items.get(position));
                    break;
                }
                case 6: {
                    ((ContentMapHolder) holder).bind(items.get(position));
                    break;
                }
                case 7: {
                    ((ContentActionHolder) holder).bind(actionEnabled);
                    break;
                }
                case 0: {               // Description
                    holder.setIsRecyclable(false);
                    ((ContentDescHolder) holder).bind(items.get(position));
                    break;
                }
                case 8: {
                    holder.setIsRecyclable(false);
                    ((ContentSwitchHolder) holder).bind(items.get(position));
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must mirror getItemViewType. Example: a DIV item gives 2, which has no case here, so it
        // ends at ContentDividerHolder, as any other unmatched number does.
        switch (viewType) {
            case 1: {
                return new ContentFormHolder(parent, listener);
            }
            case 0:
                return new ContentDescHolder(parent, listener);
            case 3: {
                return new ContentMediaHolder(parent, listener);
            }
            case 5: {
                return new ContentLabelHolder(parent, listener);
            }
            case 6: {
                return new ContentMapHolder(parent, listener);
            }
            case 7: {
                return new ContentActionHolder(parent, listener);
            }
            case 8: {
                return new ContentSwitchHolder(parent, listener);
            }
        }
        return new ContentDividerHolder(parent);
    }

    public void setAction(boolean enabled) {
        this.actionEnabled = enabled;
    }

    /**
     * Replaces the whole list, and reports the whole list as changed.
     */
    public void setData(ArrayList<NewContent> items) {
        // The list is cleared before it is filled from the argument, so passing this adapter's own
        // items list would leave it empty.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Fixed description row. Its tag and its onTextChange hook are set once in the constructor
     * with the DESCRIPTION values, whatever item is bound later.
     */
    public static class ContentDescHolder extends RecyclerView.ViewHolder {

        public final static int DEFAULT_STATE = 0;

        public final QualeBexTextView title;
        public final QualeBexTextView errorView;
        public final EditText input;

        public NewContent content;

        public ContentDescHolder(@NonNull ViewGroup parent, NewProductFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_desc, parent, false));
            this.title = itemView.findViewById(R.id.new_content_desc_title);
            CardView card = itemView.findViewById(R.id.new_content_desc_bkg);
            input = itemView.findViewById(R.id.new_content_desc);
            errorView = itemView.findViewById(R.id.new_content_desc_error);

            itemView.setTag(NewContent.ContentType.DESCRIPTION);

            // The card and the whole row each get a click listener, and both carry index 0.
            card.setOnClickListener(new FeedSignInClickListener(this, listener, 0));

            // Registered once per holder. bind does not call onTextChange again for this row.
            listener.onTextChange(input, NewContent.ContentId.DESCRIPTION);
            // The watcher reads content, so it needs bind to have set content before any text
            // change reaches it.
            input.addTextChangedListener(errorListener);

            itemView.setOnClickListener(new ActionClickListener3(listener, 0));
        }

        public void bind(NewContent item) {
            this.content = item;
            title.setText(item.getTitle());
            input.setHint(item.getDescription());
            // The error watcher is off while the value is set, so the stored error stays.
            input.removeTextChangedListener(errorListener);
            input.setText(item.getValue());
            input.addTextChangedListener(errorListener);
            // An error stored in the model is shown again on every bind, and an empty error hides
            // the label.
            if (item.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(item.getError());
            }
        }
        /**
         * Clears the error in both the label and the model once the field holds any text. Emptying
         * the field does not bring an error back.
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
                if (!s.toString().isEmpty()) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };


        /**
         * Hides the label only. Unlike the form row's reset, it leaves the model's error as it is.
         */
        public void resetInputError() {
            errorView.setText("");
            errorView.setVisibility(View.GONE);
        }

        public void setInputError(String error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }
    }

    /**
     * Generic text row, used both for plain text and for POSITION rows. On each bind the row's
     * kind is taken from the item's content type, which is stored in the tag.
     */
    public static class ContentFormHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView title;
        public final QualeBexTextView errorView;
        public final EditText input;
        public final AppCompatImageView button;
        public final NewProductFormListener listener;

        public NewContent content;

        public ContentFormHolder(@NonNull ViewGroup parent, NewProductFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_form, parent, false));
            this.listener = listener;
            input = itemView.findViewById(R.id.new_content_form);
            title = itemView.findViewById(R.id.new_content_form_title);
            errorView = itemView.findViewById(R.id.new_content_form_error);
            button = itemView.findViewById(R.id.new_content_form_btn);
        }

        /**
         * Each call adds another text hook. This is why the adapter marks these holders
         * unrecyclable. For non-POSITION rows the errorListener is taken off while the value is set
         * and added after it, so setting the value does not clear the stored error.
         */
        public void bind(NewContent item) {
            this.content = item;
            itemView.setTag(item.getContentType());
            // Each bind hands the field to the listener with the bound item's id, before the value
            // is written below.
            listener.onTextChange(input, item.getContentId());
            title.setText(item.getTitle());
            input.setHint(item.getDescription());
            input.removeTextChangedListener(errorListener);
            input.setText(item.getValue());
            button.setImageDrawable(item.getIcon());
            // POSITION rows become a read-only field: no focus, no keyboard (TYPE_NULL), and
            // only a click handler. Picking the value happens somewhere else.
            if (itemView.getTag().equals(NewContent.ContentType.POSITION)) {
                input.setFocusable(false);
                input.setFocusableInTouchMode(false);
                input.setClickable(false);
                input.setInputType(InputType.TYPE_NULL);
                input.setOnClickListener(new SimpleClickListener(this, 1));

            } else {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                input.setText(item.getValue());
                input.addTextChangedListener(errorListener);
            }
            // A new FormClickListener replaces the previous one on each bind.
            button.setOnClickListener(new FormClickListener(this, 1));

            // resetInputError also clears the model's error, but this branch is reached only when
            // that error is already empty, so bind does not change the model.
            if (item.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(item.getError());
            }
        }

        /**
         * Clears the model's error too, so the row stays clear on its next bind.
         */
        public void resetInputError() {
            errorView.setText("");
            content.setError("");
            errorView.setVisibility(View.GONE);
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
                // Attached only for non-POSITION rows. There, a value written by setFormEdit also
                // counts as text and clears the error.
                if (!s.toString().isEmpty()) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };

        public void setInputError(String error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }

        /**
         * Needs bind to have run first, since the tag and content come from it. For POSITION rows
         * the field shows the result with every '-' removed while the model keeps it unchanged,
         * e.g. "45-12" is shown as "4512" and stored as "45-12". Other rows only change the
         * field's text here.
         */
        public void setFormEdit(String result) {
            if (itemView.getTag().equals(NewContent.ContentType.POSITION)) {
                input.setText(result.replaceAll("-", ""));
                content.setValue(result);
            } else {
                input.setText(result);
            }
        }
    }


    /**
     * Row whose single string value is either a boolean for the switch or text for the price
     * field. Values equal to "true" or "false" in any case drive the switch. Any other value, the
     * empty string included, goes into the price field with the switch off.
     */
    public static class ContentSwitchHolder extends RecyclerView.ViewHolder {

        public final static int DEFAULT_STATE = 0;

        public final QualeBexTextView errorView;
        public final SwitchCompat switchView;
        public final EditText editText;
        public final QualeBexTextView priceTitle;
        public final NewProductFormListener listener;

        public NewContent content;

        public ContentSwitchHolder(@NonNull ViewGroup parent, NewProductFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_switch, parent, false));
            this.listener = listener;
            priceTitle = itemView.findViewById(R.id.new_content_switch_price_title);
            editText = itemView.findViewById(R.id.new_content_switch_price);
            switchView = itemView.findViewById(R.id.new_content_switch);
            errorView = itemView.findViewById(R.id.new_content_switch_error);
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
                if (!s.toString().isEmpty()) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };

        public void bind(NewContent item) {
            this.content = item;
            itemView.setTag(item.getContentType());

            priceTitle.setText(item.getTitle());
            editText.setHint(item.getDescription());
            // The listener of the previous bind is dropped first, so the setChecked calls below do
            // not write into its item.
            switchView.setOnCheckedChangeListener(null);

            // Example: "TRUE" passes this check and parseBoolean gives true, so the switch is on.
            // "12.50" goes to the else branch.
            if (item.getValue().equalsIgnoreCase("true") || item.getValue().equalsIgnoreCase("false")) {
                try {
                    switchView.setChecked(Boolean.parseBoolean(item.getValue()));
                } catch (Exception ignored) {
                    editText.setText(item.getValue());
                    switchView.setChecked(false);
                }
            } else {
                // The error watcher of an earlier bind is taken off while the value is set.
                editText.removeTextChangedListener(errorListener);
                editText.setText(item.getValue());
                switchView.setChecked(false);
                // Only the price branch adds the error watcher and the text hook. A boolean value
                // leaves editText without listeners.
                editText.addTextChangedListener(errorListener);
                listener.onTextChange(editText, item.getContentId());
            }

            // A new listener is set on each bind, after setChecked, so the checks made during bind
            // do not fire it.
            switchView.setOnCheckedChangeListener(new ProductSwitchCheckedListener(this, item));

            if (item.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(item.getError());
            }
        }

        /**
         * Hides the label only. The model's error is cleared by the watcher, not here.
         */
        public void resetInputError() {
            errorView.setText("");
            errorView.setVisibility(View.GONE);
        }

        public void setInputError(String error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }
    }


    /**
     * The holder does not keep the bound item. Its image strip is a separate adapter that the
     * listener supplies once, when the holder is created, so every bind reuses that same adapter.
     */
    public static class ContentMediaHolder extends RecyclerView.ViewHolder {

        public final static int DEFAULT_STATE = 0;

        public final QualeBexTextView title;
        public final QualeBexTextView editButton;
        public final QualeBexTextView errorView;


        public ContentMediaHolder(@NonNull ViewGroup parent, NewProductFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_media, parent, false));
            this.title = itemView.findViewById(R.id.new_content_media_title);
            this.editButton = itemView.findViewById(R.id.new_content_media_edit);
            RecyclerView recyclerView = itemView.findViewById(R.id.new_content_media_recycler);
            errorView = itemView.findViewById(R.id.new_content_media_error);
            itemView.setTag(NewContent.ContentType.MEDIA);

            // Horizontal strip. Below, ItemTouchHelper attaches RecyclerTouchHelper's gesture
            // handling to the strip, working on the same adapter instance.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

            // TOUCH HELPER
            NewContentMediaAdapter adapter = listener.onContentMediaAdapter();
            recyclerView.setAdapter(adapter);
            RecyclerTouchHelper touchHelper = new RecyclerTouchHelper(adapter);
            new ItemTouchHelper(touchHelper).attachToRecyclerView(recyclerView);
            itemView.setOnClickListener(new ActivityClickListener(listener, 0));
        }

        public void bind(NewContent content) {
            title.setText(content.getTitle());
            errorView.setVisibility(View.GONE);
            if (content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        public void resetInputError() {
            errorView.setText("");
            errorView.setVisibility(View.GONE);
        }

        public void setInputError(String error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }

        /**
         * true shows the done label and false shows the edit label.
         */
        public void onEditBtnAction(boolean edited) {
            editButton.setText(edited ? itemView.getContext().getString(R.string.done) : itemView.getContext().getString(R.string.edit));
        }

        public void onShowEditBtn(boolean hide) {
            // The parameter means hide: true removes the button.
            editButton.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Confirm button row. Its click goes through a ChannelProfileClickListener with index 0, set
     * once in the constructor.
     */
    public static class ContentActionHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView confirmButton;
        public final LinearLayout container;

        public final static int DEFAULT_STATE = 0;

        public ContentActionHolder(@NonNull ViewGroup parent, NewProductFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_action, parent, false));
            this.confirmButton = itemView.findViewById(R.id.content_confirm_btn);
            this.container = itemView.findViewById(R.id.content_confirm_btn_container);
            container.setOnClickListener(new ChannelProfileClickListener(listener, 0));
        }

        /**
         * Only the look changes with actionEnabled. The click listener on the container stays
         * attached even when the button is deactivated.
         */
        public void bind(boolean actionEnabled) {
            if (actionEnabled) {
                confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), R.color.buttonActiveTextColor));
                container.setBackground(ContextCompat.getDrawable(container.getContext(), R.drawable.button_active));
            } else {
                confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), R.color.buttonDeactivatedTextColor));
                container.setBackground(ContextCompat.getDrawable(container.getContext(), R.drawable.button_deactivated));
            }
        }
    }

    /**
     * Used for DIV rows and for any view type with no case of its own. It binds nothing.
     */
    public static final class ContentDividerHolder extends RecyclerView.ViewHolder {
        public ContentDividerHolder(@NonNull ViewGroup parent) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_div, parent, false));
        }
    }

    /**
     * Shows the item's value, not its title, as tappable text. setFormEdit writes a chosen result
     * to both the text and the model.
     */
    public static class ContentLabelHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView description;
        public final QualeBexTextView errorView;

        public final NewProductFormListener listener;

        public NewContent content;

        public ContentLabelHolder(@NonNull ViewGroup parent, NewProductFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_label, parent, false));
            this.listener = listener;
            description = itemView.findViewById(R.id.new_content_label_desc);
            errorView = itemView.findViewById(R.id.new_content_label_error);
        }

        public void bind(NewContent item) {
            this.content = item;
            itemView.setTag(item.getContentType());
            description.setText(item.getValue());
            // The click listener is replaced on every bind.
            description.setOnClickListener(new MultiClickListener(this, 1));
            if(item.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(item.getError());
            }
        }

        /**
         * Clears the model's error as well as the label.
         */
        public void resetInputError() {
            errorView.setText("");
            content.setError("");
            errorView.setVisibility(View.GONE);
        }

        public void setFormEdit(String result) {
            description.setText(result);
            content.setValue(result);
        }

        public void setInputError(String error) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }
    }

    /**
     * Address row with two faces: a read-only text field with a button while the value is empty,
     * and a map with the address once a value is set. bind picks the face from the value alone,
     * not from a separate flag.
     */
    public static class ContentMapHolder extends RecyclerView.ViewHolder {

        public final static int DEFAULT_STATE = 0;

        public final View formContainer;
        public final View mapContainer;
        public final MapView mapView;
        public final QualeBexTextView errorView;
        public final MarkerOptions markerOptions;

        public final QualeBexTextView title;
        public final QualeBexTextView mapTitle;
        public final QualeBexTextView mapAddress;
        public final EditText input;
        public final AppCompatImageView button;

        public final NewProductFormListener listener;

        public NewContent content;

        public TextWatcher errorListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    errorView.setText("");
                    content.setError("");
                    errorView.setVisibility(View.GONE);
                }
            }
        };

        public ContentMapHolder(@NonNull ViewGroup parent, NewProductFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_map, parent, false));

            formContainer = itemView.findViewById(R.id.new_content_form_container);
            input = itemView.findViewById(R.id.new_content_form);
            title = itemView.findViewById(R.id.new_content_form_title);
            button = itemView.findViewById(R.id.new_content_form_btn);
            button.setOnClickListener(new ActionClickListener2(listener, 1));

            mapContainer = itemView.findViewById(R.id.new_content_map_container);
            mapTitle = itemView.findViewById(R.id.new_content_map_title);
            mapAddress = itemView.findViewById(R.id.map_address);

            errorView = itemView.findViewById(R.id.new_content_error);
            itemView.findViewById(R.id.map_address_close_btn_container).setOnClickListener(new DismissClickListener(this, 2));

            mapView = itemView.findViewById(R.id.map_view);
            // The MapView is started once here with an empty Bundle, so no saved map state is
            // restored. bind never touches the map lifecycle.
            mapView.onCreate(new Bundle());
            mapView.onStart();
            markerOptions = new MarkerOptions();

            // The map setup callback gets this holder. It is requested once per holder, not once
            // per bind.
            mapView.getMapAsync(new MarkerMapSetupCallback(this));
            // Starts on the form face, and bind switches it from the item's value.
            formContainer.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);


            // listener is assigned last. Nothing earlier in the constructor reads this.listener,
            // because the button's click listener takes the parameter directly.
            this.listener = listener;
        }

        public void bind(NewContent content) {
            this.content = content;
            itemView.setTag(content.getContentType());
            listener.onTextChange(input, content.getContentId());
            title.setText(content.getTitle());
            mapTitle.setText(content.getTitle());

            input.setHint(content.getDescription());
            button.setImageDrawable(content.getIcon());

            input.setFocusable(false);
            input.setFocusableInTouchMode(false);
            input.setClickable(false);
            // Uses the same '-' stripping as ContentFormHolder.setFormEdit does for POSITION rows.
            input.setText(content.getValue().replaceAll("-", ""));
            input.setInputType(InputType.TYPE_NULL);
            // This click listener is replaced two lines below by MultiViewClickListener, so only
            // the last one stays active.
            input.setOnClickListener(new ContentInputClickListener(this, 2));

            input.removeTextChangedListener(errorListener);
            input.setOnClickListener(new MultiViewClickListener(this, 0));

            // Example: value "" shows the form and its button, and any non-empty value shows the
            // map face. mapAddress is not set here, only in setFormEdit.
            if(!content.getValue().isEmpty()) {
                formContainer.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
            } else {
                formContainer.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
            }
            if(content.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(content.getError());
            }
        }

        /**
         * Unlike the other rows, reset and set change only the label text and the model, never the
         * label's visibility.
         */
        public void resetInputError() {
            errorView.setText("");
            content.setError("");
        }

        /**
         * Also writes the error into the model, so it is shown again on the next bind.
         */
        public void setInputError(String error) {
            errorView.setText(error);
            content.setError(error);
        }

        /**
         * A non-empty result is stored as the value, shows addressTitle and the map face, and
         * passes coordinates to ProductMapPositionCallback once the map is ready. An empty result
         * only switches back to the form face, and leaves the stored value and the address text as
         * they were.
         */
        public void setFormEdit(String result, String addressTitle, LatLng coordinates) {
            if(!result.isEmpty()) {
                mapAddress.setText(addressTitle);
                content.setValue(result);
                formContainer.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                mapView.getMapAsync(new ProductMapPositionCallback(this, coordinates));
            } else {
                formContainer.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Callbacks shared by all holders. In this file only onContentMediaAdapter and onTextChange
     * are called directly, and the holders also pass the listener on to click listener objects.
     */
    public interface NewProductFormListener {
        NewContentMediaAdapter onContentMediaAdapter();
        void onItemSelected(NewContent.ContentType type);
        void sendData();
        void onTextChange(EditText editText, NewContent.ContentId contentId);
        void onShowKeyboard();
        void onHideKeyboard();
    }
}
