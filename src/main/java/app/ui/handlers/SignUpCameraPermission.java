/*
 * A permission request for the sign-up profile photo. When PermissionsActivity reports the listed
 * permissions as granted, it starts taking a photo through the fragment's file picker; a refusal
 * does nothing.
 */
package app.ui.handlers;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class SignUpCameraPermission extends PermissionsActivity.PermissionRequest {

    public final SignUpProfileFragment fragment;

    public SignUpCameraPermission(SignUpProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsResult(boolean success) {
        if(success) fragment.filePicker.startPhotoShoot();
    }
}
