/*
 * Shows event contents as list rows on top of LikeItemsAdapter. onCreateViewHolder inflates
 * item_event into an EventHolder, and onBindViewHolder hands the item at that position from the
 * inherited contents list to EventHolder.bind. bind lets the parent holder bind its own part
 * first, then fills the title, date range, location, typology, free badge, rating and landscape
 * image from the item's EventInfo. Views that can be hidden get their visibility set on both
 * branches, so a recycled row never keeps the state of the event it showed before.
 */
package it.qualebex.qualebex.ui.filtered.events;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.listeners.DispatchClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.likedislike.LikeItemsAdapter;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreActivity;

public class EventsAdapter extends LikeItemsAdapter<EventsAdapter.EventHolder> {

    /**
     * Kept so that each EventHolder can pass the same activity to the LikeItemHolder constructor.
     */
    public CoreActivity activity;

    public EventsAdapter(CoreActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull EventHolder holder, int position) {
        // contents comes from LikeItemsAdapter, and the position is used as an index into it
        // without a range check.
        holder.bind(contents.get(position));
    }

    @NonNull
    @Override
    public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EventHolder(parent);
    }

    public class EventHolder extends LikeItemsAdapter.LikeItemHolder {

        /**
         * Field initializers run after the super constructor call, so itemView is already the
         * inflated item_event layout when these lookups happen.
         */
        public final TextView eventTitle     = itemView.findViewById(R.id.event_title);
        public final TextView eventDate      = itemView.findViewById(R.id.event_date);
        public final TextView eventWhere     = itemView.findViewById(R.id.event_where);
        public final TextView eventType      = itemView.findViewById(R.id.event_type);
        public final View     eventFree      = itemView.findViewById(R.id.event_free);
        public final RatingBar eventFilterRating = itemView.findViewById(R.id.event_filter_rating);
        public final View eventWhereLayout   = itemView.findViewById(R.id.event_where_layout);
        public final ImageView eventImage     = itemView.findViewById(R.id.item_event_image);
        public final EventsAdapter adapter = EventsAdapter.this;

        public EventHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false),
                    EventsAdapter.this.activity);

            // The whole row's clicks go through click_view to a DispatchClickListener that
            // receives this holder.
            itemView.findViewById(R.id.click_view).setOnClickListener(new DispatchClickListener(this, 6));
        }

        @Override
        public void bind(@NonNull ContentDetails details) {
            // The parent's bind runs before the event fields are filled.
            super.bind(details);

            eventTitle.setText(details.getTitle());

            // eventInfo is dereferenced without a null check, so every bound item must carry event
            // info.
            EventInfo eventInfo = details.getEventInfo();

            String time = "";

            // The date text needs a start date. With dateFrom "A" and dateTo "B" it reads "<from>
            // A <to> B", with only "A" it reads "<from> A", and with only dateTo it stays empty
            // because dateTo is checked only inside this branch.
            if (eventInfo.getDateFrom() != null && !eventInfo.getDateFrom().isEmpty()) {
                time = itemView.getContext().getString(R.string.from) + " " + eventInfo.getDateFrom();
                if (eventInfo.getDateTo() != null && !eventInfo.getDateTo().isEmpty()) {
                    time += " " + itemView.getContext().getString(R.string.to) + " " + eventInfo.getDateTo();
                }
            }

            eventDate.setText(time);

            String where = eventInfo.getLocation();
            eventWhere.setText(where != null ? where : "");
            // A null or empty location shows empty text and hides the whole location layout, icon
            // included.
            eventWhereLayout.setVisibility(where != null && !where.isEmpty() ? View.VISIBLE : View.GONE);

            String type = eventInfo.getTypology();
            if (type != null && !type.isEmpty()) {
                eventType.setText(type.toUpperCase());
                eventType.setVisibility(View.VISIBLE);
            } else {
                eventType.setVisibility(View.GONE);
            }

            String price = eventInfo.getPrice();
            boolean hasPrice = price != null && !price.isEmpty();
            // The free badge shows only when the price is null or empty; the price text itself is
            // never displayed here.
            eventFree.setVisibility(hasPrice ? View.GONE : View.VISIBLE);

            // the rating is scaled to the five stars of the bar
            eventFilterRating.setRating(5f * (float) eventInfo.getRating());

            // Clearing first stops a recycled row from showing the previous event's picture while
            // the new one loads, or when this item has no image.
            eventImage.setImageDrawable(null);
            if (details.getImage() != null) {
                String path = details.getImage().getLandscape(ContentImage.Quality.MID);
                ImageLoader.load(path, eventImage);
            }
        }
    }
}
