/*
 * Applies the server's newsletter subscription state to the newsletter row and enables its
 * checkbox again; on error the checkbox is enabled but its checked state is left as it was.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.network.CoreController;

public final class NotificationSwitchResponse implements CoreController.ParsedResponse {
    public final NotificationSettingsActivity activity;

    public NotificationSwitchResponse(final NotificationSettingsActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onSuccess(final Object objectFromResponse) {
        // The result must be a Boolean; any other type throws ClassCastException.
        Boolean result = (Boolean) objectFromResponse;
        this.activity.newsLetterRow.setCheckBoxEnabled(true);
        this.activity.newsLetterRow.setSwitchChecked(result);
    }

    @Override
    public final void onError(final String error) {
        // NOTE! In case of error we dont change the switch value
        this.activity.newsLetterRow.setCheckBoxEnabled(true);
    }
}
