/*
 * Merges four follow list requests for EditUserFollowActivity into one list for the adapter. Once
 * all have finished, the first request's result decides the outcome. Without that result, a
 * loading error toast is shown. With it, every non-null result is appended in request order, and
 * the adapter receives the merged list, redraws and hides its follow progress.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.network.MultipleCoreRequests;

import java.util.ArrayList;
import java.util.List;

public final class EditUserFollowLoadCallback implements MultipleCoreRequests.MultipleCoreRequestsResponse {
    public final EditUserFollowActivity activity;
    public final MultipleCoreRequests.CtrlRequest firstRequest;
    public final MultipleCoreRequests.CtrlRequest secondRequest;
    public final MultipleCoreRequests.CtrlRequest thirdRequest;
    public final MultipleCoreRequests.CtrlRequest fourthRequest;

    @Override
    public final void onAllFinished(boolean isAllSucceded) {
        if( firstRequest.getResult() != null ) {
            // Later requests with a null result add nothing. For example, results of sizes 3,
            // null, 2 and 0 merge into five items, with the first request's three items first.
            List[] results = { (List) firstRequest.getResult(), (List) secondRequest.getResult(),
                    (List) thirdRequest.getResult(), (List) fourthRequest.getResult() };
            ArrayList followData = new ArrayList<>();
            for( int index = 0; index < 4; index++ ) {
                List result = results[index];
                if( result != null ) {
                    followData.addAll( result );
                }
            }
            EditFollowSearchAdapter adapter = activity.adapter;
            // With no adapter, the merged list is dropped and nothing is redrawn.
            if( adapter != null ) {
                adapter.setFollowData( followData );
                activity.adapter.notifyDataSetChanged();
                activity.adapter.showFollowProgress( false );
            }
        } else {
            Toast.makeText( activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT ).show();
        }
    }

    public EditUserFollowLoadCallback(EditUserFollowActivity activity, MultipleCoreRequests.CtrlRequest firstRequest, MultipleCoreRequests.CtrlRequest secondRequest, MultipleCoreRequests.CtrlRequest thirdRequest, MultipleCoreRequests.CtrlRequest fourthRequest) {
        this.activity = activity;
        this.firstRequest = firstRequest;
        this.secondRequest = secondRequest;
        this.thirdRequest = thirdRequest;
        this.fourthRequest = fourthRequest;
    }

}
