/*
 * Completes a newsletter toggle request for NotificationSettingsActivity. On both outcomes the
 * newsletter row's checkbox becomes usable again; on failure the server's error text is shown in a
 * short toast first.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.network.CoreController;

public final class NotificationSettingsToggleResponse implements CoreController.ParsedResponse {

    public final NotificationSettingsActivity activity;

    public NotificationSettingsToggleResponse(NotificationSettingsActivity notificationSettingsActivity) {
        activity = notificationSettingsActivity;
    }

    @Override
    public final void onSuccess(Object response) {
        String string = (String)response;
        activity.newsLetterRow.setCheckBoxEnabled(true);
    }

    @Override
    public final void onError(String error) {
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
        activity.newsLetterRow.setCheckBoxEnabled(true);
    }
}
