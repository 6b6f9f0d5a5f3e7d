/*
 * Dialog listener for ProfileActivity. Confirming starts MainActivity and then finishes the
 * profile screen; dismissing changes nothing.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;

import it.qualebex.qualebex.dialog.DialogActivity;

public final class ProfileMainNavigationListener implements DialogActivity.DialogEventListener {

    public final ProfileActivity activity;

    public ProfileMainNavigationListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        Intent intent = new Intent( activity.getContext(), MainActivity.class );
        activity.startActivity(intent);
        // Finishing after the start keeps the profile screen off the back stack.
        activity.finish();
    }

    @Override
    public final void onDismiss() {

    }
}
