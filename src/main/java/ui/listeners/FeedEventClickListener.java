/*
 * Click listener that opens an event through a feed event holder. It passes the item's data and
 * the event info captured when the listener was created.
 */
package ui.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;

import java.util.Objects;

public final class FeedEventClickListener implements View.OnClickListener {
    public final EventInfo eventInfo;
    public final FeedEventHolder holder;
    public final FeedEventHolder.FeedEventItem item;

    public FeedEventClickListener(FeedEventHolder feedEventHolder, FeedEventHolder.FeedEventItem feedEventItem, EventInfo eventInfo) {
        this.holder = feedEventHolder;
        this.item = feedEventItem;
        this.eventInfo = eventInfo;
    }

    @Override
    public final void onClick(View view) {
        // A null holder fails here with NullPointerException, before openEvent is reached.
        Objects.requireNonNull(holder);
        // item.data is read at click time, while eventInfo is the value fixed at construction.
        holder.openEvent(item.data, eventInfo);
    }
}
