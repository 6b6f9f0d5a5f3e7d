/*
 * Fills FeedWizardActivity from the server's feed list. Feeds from the today domain go to
 * todayFeeds, the others go to feeds, and subscribedFeeds holds the subscribed entries of feeds.
 * The method then updates the skip button, appends a closing item, gives the list to the adapter
 * and sets up an entry animation for the next draw. An error whose message is
 * WIZARD_ALREADY_COMPLETED finishes the activity.
 */
package it.qualebex.qualebex.ui.activities;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

public final class FeedsResponseListener extends CoreResponseListener {
    public final FeedWizardActivity activity;

    public FeedsResponseListener(final FeedWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(final VolleyError error) {
        if (error.getMessage() != null)
            if (error.getMessage().equalsIgnoreCase("WIZARD_ALREADY_COMPLETED"))
                this.activity.finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(final Object objectFromResponse) {
        List<FeedModel> base = (List<FeedModel>) objectFromResponse;
        // Make three different lists depending on type
        this.activity.feeds = new ArrayList<>();
        this.activity.todayFeeds = new ArrayList<>();
        for (FeedModel feed : base) {
            if (feed.getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN))
                this.activity.todayFeeds.add(feed);
            else {
                this.activity.feeds.add(feed);
                // subscribedFeeds is cleared and rebuilt from all non-today feeds after each
                // addition, so it ends up with exactly the subscribed ones. If every feed is from
                // the today domain, subscribedFeeds is left as it was.
                this.activity.subscribedFeeds.clear();
                for (FeedModel model : this.activity.feeds)
                    if (model.isSubscribe())
                        this.activity.subscribedFeeds.add(model);
            }
        }
        // This is checked before the closing item is appended, so that item never counts as a
        // subscription.
        this.activity.updateSkipButton(!this.activity.subscribedFeeds.isEmpty());
        this.activity.feeds.add(this.activity.createLastFeedItem());
        this.activity.adapter.setData(this.activity.feeds);
        this.activity.recyclerView.getViewTreeObserver().addOnPreDrawListener(new RecyclerAnimationListener(this));
    }
}
