/*
 * Handles the reply to a notification settings refresh for NotificationSettingsActivity. Both
 * outcomes hide the progress indicator; success then redraws the today row, and failure shows the
 * loading error toast.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;

public final class NotificationSettingsRefreshResponse implements CoreController.ParsedResponse{

    public final NotificationSettingsActivity activity;

    public NotificationSettingsRefreshResponse(NotificationSettingsActivity notificationSettingsActivity) {
        activity = notificationSettingsActivity;
    }

    @Override
    public final void onSuccess(Object response) {
        Void resp = (Void) response;
        NotificationSettingsActivity.hideProgress(activity);
        activity.updateTodayRow();
    }

    @Override
    public final void onError(String error) {
        NotificationSettingsActivity.hideProgress(activity);
        // The server's error text is dropped in favour of the localized error_loading string.
        NotificationSettingsActivity.showToast( activity, activity.getString( R.string.error_loading ) );
    }
}
