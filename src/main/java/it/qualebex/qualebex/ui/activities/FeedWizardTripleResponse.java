/*
 * Runs when a batch of three wizard requests finishes: all three results go to onFeedListsLoaded
 * as raw lists, or a short error toast is shown.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

public final class FeedWizardTripleResponse implements MultipleCoreRequests.MultipleCoreRequestsResponse {
    public final FeedWizardActivity                   activity;
    public final MultipleCoreRequests.CtrlRequest firstRequest;
    public final MultipleCoreRequests.CtrlRequest secondRequest;
    public final MultipleCoreRequests.CtrlRequest thirdRequest;

    public FeedWizardTripleResponse(final FeedWizardActivity activity, final MultipleCoreRequests.CtrlRequest firstRequest, final MultipleCoreRequests.CtrlRequest secondRequest, final MultipleCoreRequests.CtrlRequest thirdRequest) {
        this.activity = activity;
        this.firstRequest = firstRequest;
        this.secondRequest = secondRequest;
        this.thirdRequest = thirdRequest;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void onAllFinished(final boolean errors) {
        // Only the first request's result is checked. The second and third are passed on as they
        // are and may be null, and the errors flag is ignored. Any result that is not a List
        // throws ClassCastException.
        if (this.firstRequest.getResult() != null)
            this.activity.onFeedListsLoaded((List) this.firstRequest.getResult(), (List) this.secondRequest.getResult(), (List) this.thirdRequest.getResult());
        else
            Toast.makeText(this.activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
    }
}
