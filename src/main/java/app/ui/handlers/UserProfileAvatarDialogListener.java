/*
 * Acts on the profile avatar dialog. Index 0 starts SelectAvatarActivity for
 * ProfileActivity.SELECT_AVATAR_REQUEST when an activity is attached. Indexes 1 and 2 pass a
 * CameraPermissionRequest or a UserProfileGalleryPermission, each carrying its permission list, to
 * the fragment's permissionListener. Any other index is ignored.
 */
package app.ui.handlers;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class UserProfileAvatarDialogListener implements DialogInterface.OnClickListener {

    public final UserProfileFragment fragment;

    public UserProfileAvatarDialogListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Item 0 opens the avatar picker, 1 the camera, 2 the gallery.
        switch (which) {
            case 0:

                if (fragment.getActivity() != null) {
                    SelectAvatarActivity.start(fragment.getActivity(), ProfileActivity.SELECT_AVATAR_REQUEST);
                }

                break;

            case 1:

                // The second entry of the camera list depends on the SDK: WRITE_EXTERNAL_STORAGE
                // before Android 13 (TIRAMISU), READ_MEDIA_IMAGES on 13 and later.
                fragment.permissionListener.requestPermissionCallback(new CameraPermissionRequest(fragment, new String[]{
                        Manifest.permission.CAMERA,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                                ? Manifest.permission.WRITE_EXTERNAL_STORAGE
                                : Manifest.permission.READ_MEDIA_IMAGES
                }));

                break;

            case 2:
                // From Android 13 the gallery needs only READ_MEDIA_IMAGES; earlier versions ask
                // for write and read external storage together, as two entries.
                String[] storage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? new String[] { Manifest.permission.READ_MEDIA_IMAGES }
                        : new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

                fragment.permissionListener.requestPermissionCallback(new UserProfileGalleryPermission(fragment, storage));

                break;
        }
    }

}
