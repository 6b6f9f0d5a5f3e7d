/*
 * Builds the rows of a new-discussion form on top of NewContentAdapter. For view types 7, 6, 5, 3,
 * 1 and 0 it creates its own holders, which reuse the parent's layouts and add click listeners
 * built from the discussion listener or from the holder itself; any other type goes to the parent.
 * Only the position row (type 6) is bound here. That row keeps the bound NewContent in a field
 * that its close button, error methods and setFormEdit all read and write, so bind must run before
 * any of them.
 */
package it.qualebex.qualebex.dataAdapters;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActionClickListener2;
import app.listeners.ContentClickListener2;
import app.listeners.ContentMapReadyCallback;
import app.listeners.DispatchClickListener;
import app.listeners.FormClickListener;
import app.listeners.DiscussionOrAddressMapReadyCallback;
import app.listeners.MultiClickListener;
import app.listeners.NavigationClickListener2;
import app.listeners.ScreenClickListener;
import app.listeners.SettingsClickListener;
import app.listeners.SimpleClickListener;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import inflater.ItemInflater;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.ArrayList;

/**
 * The form of a new discussion: the report's form (NewContentAdapter), its rows handing their taps
 * to the discussion's own click listeners; the one-line field and the position rows are its own.
 */
public class NewDiscussionAdapter extends NewContentAdapter {

    /**
     * What the rows ask of the form that shows them.
     */
    public interface NewDiscussionFormListener extends NewContentFormListener {
    }

    public NewDiscussionAdapter(ArrayList<NewContent> data, NewDiscussionFormListener listener) {
        super(data, listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast works only if the inherited listener is a NewDiscussionFormListener; any other
        // kind throws ClassCastException here.
        NewDiscussionFormListener listener = (NewDiscussionFormListener) this.listener;
        // Types not listed, such as 2 or 4, fall to the default branch and get the parent's
        // holders with the parent's listeners.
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
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The switch uses the holder's view type rather than the position. Map rows use this
        // class's own bind, and every other type goes to the parent's binding.
        switch (holder.getItemViewType()) {
            case 6:
                ((ContentMapHolder) holder).bind(items.get(position));
                break;
            default:
                super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Free-text description; its input is watched under the DESCRIPTION id.
     */
    public static class ContentDescHolder extends NewContentAdapter.ContentDescHolder {
        public ContentDescHolder(@NonNull ViewGroup parent, @NonNull NewDiscussionFormListener listener) {
            super(parent, listener);
            // The background view and the whole row get separate listeners, both built with the
            // index 0.
            itemView.findViewById(R.id.new_content_desc_bkg).setOnClickListener(new ContentClickListener2(this, listener, 0));
            itemView.setOnClickListener(new SimpleClickListener(listener, 0));
        }
    }

    /**
     * A one-line field. INPUT rows are typed into; a DROP_MENU row is read-only and a tap on it
     * does what its button does, which asks the form for a chooser.
     */
    public static class ContentFormHolder extends NewContentAdapter.ContentFormHolder {
        /**
         * input and actionButton point at the parent's inputView and actionView, so both classes
         * act on the same views.
         */
        public final EditText input;
        public final AppCompatImageView actionButton;

        public ContentFormHolder(@NonNull ViewGroup parent, @NonNull NewDiscussionFormListener listener) {
            super(parent, listener);
            this.input = inputView;
            this.actionButton = actionView;
        }

        @Override
        public void bind(final @NonNull NewContent data) {
            super.bind(data);
            // Only DROP_MENU rows get a click listener on the field; INPUT rows keep whatever the
            // parent's bind set up.
            if (data.getContentType() == NewContent.ContentType.DROP_MENU) {
                input.setOnClickListener(new FormClickListener(this, 0));
            }
            // The button listener is attached on every bind, whatever the content type.
            actionButton.setOnClickListener(new MultiClickListener(this, 0));
        }
    }

    /**
     * The position of the discussion: an empty field whose button opens the position picker until
     * a position is chosen, then a map with the address and a close button that clears it.
     */
    public static class ContentMapHolder extends RecyclerView.ViewHolder implements UploadFragment.PositionRow {
        public static final int DEFAULT_STATE = 0;

        public final QualeBexTextView title;
        public final QualeBexTextView mapTitle;
        public final EditText input;
        public final QualeBexTextView errorView;
        public final AppCompatImageView button;
        public final QualeBexTextView mapAddress;
        public final View formContainer;
        public final View mapContainer;
        public final MapView mapView;
        public final MarkerOptions markerOptions;
        public final NewDiscussionFormListener listener;

        /**
         * Null until the first bind. The close button, setInputError, resetInputError and
         * setFormEdit all dereference it.
         */
        public NewContent content;

        public ContentMapHolder(@NonNull ViewGroup parent, @NonNull NewDiscussionFormListener listener) {
            super(ItemInflater.inflate(parent, R.layout.item_new_content_map, parent, false));
            this.listener = listener;
            this.formContainer = itemView.findViewById(R.id.new_content_form_container);
            this.title = itemView.findViewById(R.id.new_content_form_title);
            this.input = itemView.findViewById(R.id.new_content_form);
            this.button = itemView.findViewById(R.id.new_content_form_btn);
            this.mapContainer = itemView.findViewById(R.id.new_content_map_container);
            this.mapTitle = itemView.findViewById(R.id.new_content_map_title);
            this.mapAddress = itemView.findViewById(R.id.map_address);
            this.errorView = itemView.findViewById(R.id.new_content_error);

            button.setOnClickListener(new NavigationClickListener2(this, 0));
            // The value is cleared on the content first because setFormEdit with an empty value
            // only resets the views and never touches content.
            itemView.findViewById(R.id.map_address_close_btn_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    content.setValue("");
                    setFormEdit("", "", null);
                }
            });

            this.mapView = itemView.findViewById(R.id.map_view);
            // The MapView's lifecycle is driven by hand at holder creation: it gets a fresh empty
            // Bundle and is started at once. The first map callback is then requested with
            // ContentMapReadyCallback.
            mapView.onCreate(new Bundle());
            mapView.onStart();
            markerOptions = new MarkerOptions();
            mapView.getMapAsync(new ContentMapReadyCallback(this));

            // The holder starts in the empty-field state; bind switches it to the map when the
            // content already has a value.
            formContainer.setVisibility(View.VISIBLE);
            mapContainer.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
        }

        public void bind(final @NonNull NewContent data) {
            this.content = data;
            itemView.setTag(data.getContentType());
            // The field's text is registered with the form under the content id on every bind,
            // including rebinds of a recycled holder.
            listener.onTextChange(input, data.getContentId());

            title.setText(data.getTitle());
            mapTitle.setText(data.getTitle());
            input.setHint(data.getDescription());
            button.setImageDrawable(data.getIcon());

            // Display-only: a tap does what the button does.
            input.setFocusable(false);
            input.setFocusableInTouchMode(false);
            input.setText(data.getValue());
            input.setInputType(InputType.TYPE_NULL);
            input.setOnClickListener(new ScreenClickListener(this, 0));

            // The visible state comes from the stored value. A value of "" shows the field and its
            // button, and any other value shows the map container and hides the button. The
            // address text and map position are not set here; only setFormEdit sets them.
            if (!data.getValue().isEmpty()) {
                formContainer.setVisibility(View.GONE);
                mapContainer.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
            } else {
                formContainer.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
            }

            // The error saved on the model is shown again, so an error survives recycling. Both
            // branches also write the error back to content, which is harmless here.
            if (data.getError().isEmpty()) {
                resetInputError();
            } else {
                setInputError(data.getError());
            }
        }

        /**
         * The error is written onto the content as well, so the next bind of this row shows it
         * again.
         */
        public void setInputError(final @NonNull String error) {
            this.errorView.setVisibility(View.VISIBLE);
            this.errorView.setText(error);
            this.content.setError(error);
        }

        /**
         * The text is cleared before hiding, and the content's error is set to "" so a later bind
         * also finds none.
         */
        public void resetInputError() {
            this.errorView.setText("");
            this.errorView.setVisibility(View.GONE);
            this.content.setError("");
        }

        /**
         * value is the label stored on the content, address the text shown under the map. An
         * empty value shows the empty field again.
         */
        public void setFormEdit(String value, String address, LatLng latLng) {
            // Non-empty branch: store the value, show the address, swap to the map and request the
            // map again with the chosen latLng. Empty branch: only clear the field and show it
            // again. In that branch address and latLng are ignored, so the close button can pass
            // null.
            if (!value.isEmpty()) {
                this.mapAddress.setText(address);
                this.content.setValue(value);
                this.formContainer.setVisibility(View.GONE);
                this.mapContainer.setVisibility(View.VISIBLE);
                this.button.setVisibility(View.GONE);
                this.mapView.getMapAsync(new DiscussionOrAddressMapReadyCallback(this, latLng, 0));
            } else {
                this.input.setText("");
                this.formContainer.setVisibility(View.VISIBLE);
                this.mapContainer.setVisibility(View.GONE);
                this.button.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A value chosen in a pop-up (the zone); a tap on it asks the form for the pop-up.
     */
    public static class ContentLabelHolder extends NewContentAdapter.ContentLabelHolder {
        public ContentLabelHolder(@NonNull ViewGroup parent, @NonNull NewDiscussionFormListener listener) {
            super(parent, listener);
        }

        @Override
        public void bind(final @NonNull NewContent data) {
            super.bind(data);
            // The description view's listener is built from this holder with index 0 and attached
            // again on every bind.
            descView.setOnClickListener(new ActionClickListener2(this, 0));
        }
    }

    /**
     * The picked photos and videos.
     */
    public static class ContentMediaHolder extends NewContentAdapter.ContentMediaHolder {
        public static final int DEFAULT_STATE = 0;

        public ContentMediaHolder(@NonNull ViewGroup parent, @NonNull NewDiscussionFormListener listener) {
            super(parent, listener);
            // The whole row's tap goes to a SettingsClickListener built from the discussion
            // listener.
            itemView.setOnClickListener(new SettingsClickListener(listener, 0));
        }
    }

    /**
     * The confirm button, which sends the form.
     */
    public static class ContentActionHolder extends NewContentAdapter.ContentActionHolder {
        public ContentActionHolder(@NonNull ViewGroup parent, @NonNull NewDiscussionFormListener listener) {
            super(parent, listener);
            // Only the confirm container is given the dispatch listener, built from the discussion
            // listener with index 0.
            confirmContainer.setOnClickListener(new DispatchClickListener(listener, 0));
        }
    }
}
