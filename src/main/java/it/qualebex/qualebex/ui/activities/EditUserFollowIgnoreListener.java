/*
 * Delivers the ignored users list to EditUserFollowActivity's adapter, redraws it and hides the
 * adapter's dislike progress; a failed request only hides that progress.
 */
package it.qualebex.qualebex.ui.activities;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.List;

public final class EditUserFollowIgnoreListener extends CoreResponseListener {

    public final EditUserFollowActivity activity;

    @Override
    public final void onSuccess(Object object) {
        List items = (List) object;
        EditFollowSearchAdapter adapter = activity.adapter;
        // When the adapter or the list is null, nothing changes, including the progress indicator.
        if( adapter != null && items != null ) {
            adapter.setIgnoreUserData( items );
            activity.adapter.notifyDataSetChanged();
            activity.adapter.showDislikeProgress( false );
        }
    }

    @Override
    public final void onError(VolleyError volleyError) {
        activity.adapter.showDislikeProgress( false );
    }

    public EditUserFollowIgnoreListener(EditUserFollowActivity activity) {
        super();
        this.activity = activity;
    }

}
