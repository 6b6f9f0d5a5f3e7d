/*
 * Runs once the camera permission request made for UploadFragment has finished. If permission is
 * refused, it shows the fragment's storage permission dialog. Confirming that dialog opens the
 * system settings page for the app's package, and dismissing it does nothing. If permission is
 * granted, it starts a photo shot through the fragment's filePicker.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

public final class UploadCameraPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final UploadFragment fragment;

    public UploadCameraPermissionRequest(UploadFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsResult(boolean granted) {
        // The refusal path never opens the camera; only a granted result reaches startPhotoShoot.
        if (!granted) {
            fragment.dialogActivity.showStoragePermissionDialog(new DialogActivity.DialogEventListener() {
                @Override
                public void onConfirm() {
                    // Lets the user grant the permission from the app's system settings
                    fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:it.qualebex.arezzonotizie")));
                }

                // Dismissing the dialog leaves the upload screen as it is.
                @Override
                public void onDismiss() {}
            });
        } else {
            fragment.filePicker.startPhotoShoot();
        }
    }
}
