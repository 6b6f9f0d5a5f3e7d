/*
 * Loads the subscription options for EditZoneActivity and checks the one whose title matches the
 * zone's current subscription, ignoring case. It then hands the list to the adapter; errors are
 * ignored.
 */
package it.qualebex.qualebex.ui.activities;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

public final class EditZoneSubscriptionListener extends CoreResponseListener{

    public final EditZoneActivity activity;

    public EditZoneSubscriptionListener(EditZoneActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object object) {
        List<SubscriptionOption> response = (List<SubscriptionOption>) object;
        if( activity.zoneModel != null ) {
            // Only the option matching the current subscription stays checked
            for( SubscriptionOption option : response ) {
                option.setChecked( false );
                // The current option is fetched again for each entry in the loop.
                SubscriptionOption authorSubscription = activity.zoneModel.getSubscriptionOptions( activity.getContext() );
                if( authorSubscription != null ) {
                    String title = authorSubscription.getTitle();
                    if( title != null && title.equalsIgnoreCase( option.getTitle() ) ) {
                        option.setChecked( true );
                    }
                }
            }
        }
        // This runs even when zoneModel is null, so the adapter always receives the list on
        // success.
        activity.adapter.setData( response );
    }

    @Override
    public final void onError(VolleyError error) {

    }
}
