/*
 * Binds a FeedEventItem, a wrapper around a FeedModel, into an event card using the EventInfo of
 * the model's ContentDetails. bind fills the title, a date line, the location and an optional web
 * site, then attaches listeners. FeedEventClickListener goes on the action button with the item
 * and event info, HeaderClickListener on the card, and UploadClickListener on the web site only
 * when there is one. openEvent forwards ids from the model to the listener stored by bind, so it
 * must run after bind.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.HeaderClickListener;
import app.listeners.UploadClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;

import ui.listeners.FeedEventClickListener;

/**
 * An event in the user's feed: its title, dates, place and web site. The card and its button
 * open the event, the web site opens in the browser.
 */
public class FeedEventHolder extends RecyclerView.ViewHolder {

    /**
     * Obtained from ItemHolder.newType() when the class is first loaded, unlike the fixed hex TYPE
     * constants of the other feed holders.
     */
    public static int FEED_EVENT_TYPE = ItemHolder.newType();

    /**
     * Opens an address outside the app.
     */
    public interface LinkHandler {
        void openLink(String url);
    }

    /**
     * An event entry of the feed.
     */
    public static class FeedEventItem {

        public final FeedModel data;

        public FeedEventItem(FeedModel data) {
            this.data = data;
        }
    }

    public final TextView titleView;
    public final TextView dateView;
    public final TextView locationView;
    public final TextView webSiteView;
    public final View actionView;
    public final LinkHandler linkHandler;
    public FeedAdapter.OnFeedClickListener listener;

    public FeedEventHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_event, parent, false));
        titleView = itemView.findViewById(R.id.feed_title);
        dateView = itemView.findViewById(R.id.feed_event_date);
        locationView = itemView.findViewById(R.id.feed_event_location);
        webSiteView = itemView.findViewById(R.id.feed_event_web_site);
        actionView = itemView.findViewById(R.id.feed_event_action);
        // Opens the URL through an ACTION_VIEW intent, started from the row's own context.
        linkHandler = url -> itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void bind(FeedEventItem item, FeedAdapter.OnFeedClickListener listener) {
        this.listener = listener;
        // bind requires the model to carry content with event info: both are dereferenced without
        // a null check.
        ContentDetails content = item.data.getItem();
        EventInfo eventInfo = content.getEventInfo();
        titleView.setText(content.getTitle());
        // When both dates match or dateTo is empty, only dateFrom is shown. For example, dateFrom
        // A and dateTo B give the feed_event_dates string with A and B, while a dateTo equal to A,
        // or empty, shows just A.
        dateView.setText(eventInfo.dateFrom.equals(eventInfo.dateTo) || eventInfo.dateTo.isEmpty()
                ? eventInfo.dateFrom : itemView.getContext().getString(R.string.feed_event_dates, eventInfo.dateFrom, eventInfo.dateTo));
        locationView.setText(eventInfo.location);
        // A null or empty site hides the view, clears its text and removes its click listener on
        // the next lines, so a recycled row keeps nothing from an earlier event.
        boolean hasSite = eventInfo.getWebSite() != null && !eventInfo.getWebSite().isEmpty();
        webSiteView.setVisibility(hasSite ? View.VISIBLE : View.GONE);
        webSiteView.setText(hasSite ? eventInfo.getWebSite() : "");

        actionView.setOnClickListener(new FeedEventClickListener(this, item, eventInfo));
        itemView.setOnClickListener(new HeaderClickListener(this, 4));
        webSiteView.setOnClickListener(hasSite ? new UploadClickListener(this, eventInfo, 1) : null);
    }

    /**
     * Opens the event's content.
     */
    public void openEvent(FeedModel model, EventInfo eventInfo) {
        // Only the model is read here, and its content id must be non-null because its domain and
        // id are read directly.
        listener.onShowContent(model.getFeedAction(), model.getFeedModel(), model.getContentId().getDomain(), model.getContentId().getId(), model.getId());
    }
}
