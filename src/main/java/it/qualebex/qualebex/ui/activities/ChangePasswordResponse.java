/*
 * Receives the result of a password change for ChangePasswordActivity and hides the progress
 * overlay on both outcomes.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.network.CoreController;

public final class ChangePasswordResponse implements CoreController.ParsedResponse {

    public final ChangePasswordActivity activity;

    public ChangePasswordResponse(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object response) {

        String resp = (String) response;
        // On success the server's message string is shown as a toast before the activity closes.
        Toast.makeText(activity,resp,Toast.LENGTH_SHORT).show();
        activity.progressBackground.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        activity.finish();
    }

    @Override
    public final void onError(String error) {

        activity.progressBackground.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);

        // On failure the activity stays open, and the error text is shown for the long toast
        // duration.
        Toast.makeText(activity.getContext(), error, Toast.LENGTH_LONG).show();
    }
}
