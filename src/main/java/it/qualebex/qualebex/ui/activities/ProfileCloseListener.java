/*
 * Dialog listener for ProfileActivity that closes the activity when the user confirms and does
 * nothing when the dialog is dismissed.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class ProfileCloseListener implements DialogActivity.DialogEventListener {

    public final ProfileActivity activity;

    public ProfileCloseListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.finish();
    }

    @Override
    public final void onDismiss() {
    }
}
