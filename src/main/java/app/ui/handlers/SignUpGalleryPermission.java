/*
 * A permission request for picking the sign-up avatar. Once PermissionsActivity reports the
 * permissions granted, it opens the gallery picker through the fragment's file picker; a denial
 * changes nothing.
 */
package app.ui.handlers;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class SignUpGalleryPermission extends PermissionsActivity.PermissionRequest {

    public final SignUpProfileFragment fragment;

    public SignUpGalleryPermission(SignUpProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsResult(boolean success) {
        if(success) fragment.filePicker.startPickFromGallery(false);
    }

}
