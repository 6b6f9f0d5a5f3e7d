package app.ui.handlers;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Permission request for camera access during profile picture capture.
 *
 * This class extends {@link PermissionsActivity.PermissionRequest} to handle the camera-specific permission
 * callback, triggering the photo capture flow if the required permissions are granted.
 */
public final class CameraPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final UserProfileFragment fragment;

    public CameraPermissionRequest(UserProfileFragment fragment, String[] permissions) {
        super(permissions);
        this.fragment = fragment;
    }

    @Override
    public final void onPermissionsResult(boolean result) {
        // Denied permissions leave the photo flow unstarted with no feedback.
        if (result) {
            fragment.filePicker.startPhotoShoot();
        }
    }
}
