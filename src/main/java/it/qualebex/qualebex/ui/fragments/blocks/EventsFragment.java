/*
 * Fills the events block with an optional featured line, then up to MAX_EVENTS rows built from the
 * block's news items, then a see-all button. Each row carries the event's image, title and
 * description, along with its click handlers. The rows are rebuilt from scratch on every bind.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.clicklisteners.EventsClickListener;
import app.ui.listeners.ListActionClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.utils.ImageLoader;

import ui.handlers.ApiContentClickListener;

/**
 * Block fragment for the events of the day: one row per event and a button to all events.
 */
public class EventsFragment extends BlockFragment {

    public static final int DEFAULT_INDEX = 0;

    public static final int MAX_EVENTS = 4;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_events;
    }

    @Override
    public void bind(Block data) {
        View view = getView();
        if (view == null) return;

        if (toolbar != null) toolbar.setTitle(data.getTitle());

        // A missing or empty featured value hides the line instead of leaving an empty gap.
        String featured = data.getData().optString("featured", "");
        TextView featuredView = view.findViewById(R.id.events_featured);
        featuredView.setText(featured);
        featuredView.setVisibility(featured.isEmpty() ? View.GONE : View.VISIBLE);

        ViewGroup container = view.findViewById(R.id.events_container);
        // Clearing first keeps a second bind from stacking new rows below the old ones.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // The loop stops at whichever limit comes first: 6 items give 4 rows, 2 items give 2 rows,
        // and no items leave only the see-all button.
        for (int i = 0; i < data.getNewsItems().size() && i < MAX_EVENTS; i++) {
            BlockItemNews event = data.getNewsItems().get(i);
            // The row is inflated with attachToRoot false, so it gets the container's layout
            // params but is added explicitly at the end of the loop.
            View row = inflater.inflate(R.layout.view_block_event_item, container, false);
            ImageView image = row.findViewById(R.id.event_image);
            // Without an image, the view keeps whatever its layout gives it.
            if (event.getImage() != null) ImageLoader.load(event.getImage(), image);
            ((TextView) row.findViewById(R.id.event_title)).setText(event.getTitle());
            ((TextView) row.findViewById(R.id.event_description)).setText(event.getDescription());
            // The image opens the event (at its own API's address); a tap anywhere else on the row
            // does the same through it.
            image.setOnClickListener(new ApiContentClickListener(event, i, image));
            row.setOnClickListener(new ListActionClickListener(image, 4));
            container.addView(row);
        }

        view.findViewById(R.id.events_see_all).setOnClickListener(new EventsClickListener(this, data, 4));
    }
}
