/*
 * Runs when a single wizard request batch finishes: a non-null result goes to onFeedsLoaded as a
 * raw list, and otherwise a short error toast is shown.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.network.MultipleCoreRequests;

import java.util.List;

public final class FeedWizardSingleResponse implements MultipleCoreRequests.MultipleCoreRequestsResponse {
    public final FeedWizardActivity                   activity;
    public final MultipleCoreRequests.CtrlRequest request;

    public FeedWizardSingleResponse(final FeedWizardActivity activity, final MultipleCoreRequests.CtrlRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void onAllFinished(final boolean errors) {
        // The errors flag is not read; only a null result leads to the toast. A result that is not
        // a List throws ClassCastException.
        if (this.request.getResult() != null)
            this.activity.onFeedsLoaded((List) this.request.getResult());
        else
            Toast.makeText(this.activity.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
    }
}
