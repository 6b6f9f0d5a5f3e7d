/*
 * Binds an EventInfoItem to the event row. The text fields are filled through show(), which hides
 * any field that is empty, and the web site view gets a click listener tied to this holder and the
 * event. LinkHandler is the callback given at construction for opening links.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import app.listeners.ActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.EventInfo;

/**
 * The facts of an event: dates, place, kind, price, rating and its web site, which a tap opens.
 */
public class EventInfoHolder extends ItemHolder {

    public static final int EVENT_INFO_TYPE = newType();

    /**
     * Opens a link of the event.
     */
    public interface LinkHandler {
        void openLink(String url);
    }

    public final LinkHandler linkHandler;
    public final TextView datesView;
    public final TextView locationView;
    public final TextView typologyView;
    public final TextView priceView;
    public final RatingBar ratingBar;
    public final TextView webSiteView;

    public EventInfoHolder(ViewGroup parent, LinkHandler linkHandler) {
        super(parent, R.layout.item_scroll_event_info);
        this.linkHandler = linkHandler;
        datesView = itemView.findViewById(R.id.event_dates);
        locationView = itemView.findViewById(R.id.event_location);
        typologyView = itemView.findViewById(R.id.event_typology);
        priceView = itemView.findViewById(R.id.event_price);
        ratingBar = itemView.findViewById(R.id.event_rating);
        webSiteView = itemView.findViewById(R.id.event_web_site);
    }

    @Override
    public void bindItem(ScrollPresenter.ScrollItem item) {
        EventInfo event = ((EventInfoItem) item).event;
        String dates = event.getDateFrom();
        // An end date is added only when it is present and differs from the start. For example, "3
        // May" to "5 May" goes through the event_dates string, while equal dates show the start
        // alone.
        if (event.getDateTo() != null && !event.getDateTo().isEmpty() && !event.getDateTo().equals(dates)) {
            dates = itemView.getContext().getString(R.string.event_dates, dates, event.getDateTo());
        }
        show(datesView, dates);
        show(locationView, event.getLocation());
        show(typologyView, event.getTypology());
        // A missing or empty price shows the free label instead of hiding the line.
        show(priceView, event.getPrice() == null || event.getPrice().isEmpty() ? itemView.getContext().getString(R.string.event_free) : event.getPrice());
        // The rating is scaled by 5, so 0.8 gives 4 stars; a rating of 0 or less hides the bar.
        ratingBar.setRating((float) (event.getRating() * 5));
        ratingBar.setVisibility(event.getRating() > 0 ? View.VISIBLE : View.GONE);
        show(webSiteView, event.getWebSite());
        // The listener is set on every bind, even when the site view is hidden because the event
        // has no site.
        webSiteView.setOnClickListener(new ActionClickListener(this, event, 1));
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view, so unknown facts take no space.
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public static class EventInfoItem extends ScrollPresenter.ScrollItem {
        public final EventInfo event;

        public EventInfoItem(EventInfo event) {
            this.event = event;
        }
    }
}
