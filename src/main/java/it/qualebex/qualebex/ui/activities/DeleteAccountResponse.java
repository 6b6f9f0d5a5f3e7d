/*
 * Finishes account deletion for DeleteAccountActivity. On success it deletes the local session,
 * hides the progress, announces the deletion and restarts at MainActivity; on failure it hides the
 * progress and shows the error.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class DeleteAccountResponse implements CoreController.ParsedResponse {

    public final DeleteAccountActivity activity;

    public DeleteAccountResponse(DeleteAccountActivity deleteAccountActivity) {
        activity = deleteAccountActivity;
    }

    @Override
    public final void onSuccess(Object response) {
        UserModel resp = (UserModel) response;

        // The session is deleted before MainActivity is started.
        activity.session.delete(activity.getContext());
        activity.progressContainer.setVisibility(View.GONE);

        // The toast uses the application context, so it is not bound to the activity that finishes
        // a few lines below.
        Toast.makeText(activity.getApplicationContext(), R.string.account_deleted, Toast.LENGTH_LONG).show();

        Intent intent = new Intent( activity.getContext(), MainActivity.class );
        activity.startActivity( intent );
        activity.finish();
    }

    @Override
    public final void onError(String error) {
        activity.progressContainer.setVisibility(View.GONE);
        Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }
}
