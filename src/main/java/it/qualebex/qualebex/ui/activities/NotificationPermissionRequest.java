/*
 * Acts on the result of a notification permission request for NotificationSettingsActivity. If
 * permission is granted it asks the push controller to enable notifications and sets the global
 * switch from the server's reply. If it is refused it turns the switch off and shows the
 * notification_system message.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;

public final class NotificationPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final NotificationSettingsActivity activity;

    public NotificationPermissionRequest(final NotificationSettingsActivity activity, final String[] permissions) {
        super(permissions);
        this.activity = activity;
    }

    @Override
    public final void onPermissionsResult(final boolean result) {
        if (result)
            this.activity.pushController.enableNotifications(new CoreController.ParsedResponse() {
                @Override
                public final void onSuccess(final Object objectFromResponse) {
                    activity.setGlobalNotifications(true);
                }

                @Override
                public final void onError(final String error) {
                    activity.setGlobalNotifications(false);
                }
            });
        else {
            this.activity.setGlobalNotifications(false);
            NotificationSettingsActivity.showToast(this.activity, this.activity.getString(R.string.notification_system));
        }
    }
}
