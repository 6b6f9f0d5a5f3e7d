/*
 * A permission request for changing the profile picture. When the requested permissions are
 * granted, it opens the gallery picker through UserProfileFragment's file picker; a refusal does
 * nothing.
 */
package app.ui.handlers;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class UserProfileGalleryPermission extends PermissionsActivity.PermissionRequest {

    public final UserProfileFragment fragment;

    public UserProfileGalleryPermission(UserProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsResult(boolean success) {
        if(success) fragment.filePicker.startPickFromGallery(false);
    }
}
