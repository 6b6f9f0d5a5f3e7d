package it.qualebex.qualebex.ui.activities;

import android.view.View;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;

/**
 * The answer to a message sent from ContactUserActivity: the result dialog shows the success (and
 * the screen closes when it is tapped) or the error.
 */
public final class ContactMessageCallback implements CoreController.ParsedResponse<String> {

    public final ContactUserActivity activity;

    public ContactMessageCallback(ContactUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        activity.sent = true;
        activity.dialogStatusIcon.setImageDrawable(ContextCompat.getDrawable(activity.getContext(), R.drawable.round_success_green));
        activity.dialogText.setText(message != null && !message.isEmpty() ? message : activity.getString(R.string.contact_user_sent));
        activity.dialogContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String description) {
        activity.showDialogError(description);
    }
}
