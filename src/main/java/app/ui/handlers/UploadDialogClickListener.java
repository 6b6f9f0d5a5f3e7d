/*
 * Acts on a choice in the upload source dialog. The chosen label, items[which], is compared with
 * the fragment's option labels. A photo asks for permissions through the fragment's permission
 * listener first, gallery and video start the matching FilePicker flows, and cancel closes the
 * dialog.
 */
package app.ui.handlers;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;

public final class UploadDialogClickListener implements DialogInterface.OnClickListener {
    public final UploadFragment fragment;
    public final CharSequence[] items;

    public UploadDialogClickListener(UploadFragment fragment, CharSequence[] items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Matching is by text, not position, so items must hold values equal to the fragment's
        // option fields; a label that matches none does nothing.
        if (items[which].equals(fragment.takePhotoOption)) {
            PermissionRequestListener permissionListener = fragment.permissionListener;
            if (permissionListener != null) {
                // From Android 13 (TIRAMISU), READ_MEDIA_IMAGES takes the place of
                // WRITE_EXTERNAL_STORAGE as the second permission. Without a permission listener,
                // the photo option does nothing.
                permissionListener.requestPermissionCallback(new UploadCameraPermissionRequest(fragment,
                        new String[]{Manifest.permission.CAMERA,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                        : Manifest.permission.WRITE_EXTERNAL_STORAGE}));
            }
        } else if (items[which].equals(fragment.choosePhotoOption)) {
            fragment.filePicker.startPickFromGallery(true);
        } else if (items[which].equals(fragment.chooseVideoOption)) {
            fragment.filePicker.startPickVideo();
        } else if (items[which].equals(fragment.cancelOption)) {
            dialogInterface.dismiss();
        }
    }
}
