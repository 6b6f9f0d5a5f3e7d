package app.ui.handlers;

import android.content.DialogInterface;
import android.os.Build;

import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;

public final class UploadDialogClickListener
implements DialogInterface.OnClickListener {
    public final UploadFragment fragment;
    public final CharSequence[] items;

    public UploadDialogClickListener(UploadFragment uploadFragment, CharSequence[] charSequenceArray) {
        this.fragment = uploadFragment;
        this.items = charSequenceArray;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        String pickLocation = UploadFragment.LOCATION_PICK_LATITUDE;
        // Options are matched by label text, not position, so labels must match the fragment's
        // option fields.
        if (items[n].equals(fragment.takePhotoOption)) {
            PermissionRequestListener permissionListener = fragment.permissionListener;
            // With no permission listener the camera option does nothing.
            if (permissionListener != null) {
                // Camera capture also needs image access: READ_MEDIA_IMAGES from API 33, write
                // storage before that.
                permissionListener.requestPermissionCallback(new UploadCameraPermissionRequest(fragment,
                        new String[]{"android.permission.CAMERA",
                        Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                        : "android.permission.WRITE_EXTERNAL_STORAGE"}));
            }
        } else if (items[n].equals(fragment.choosePhotoOption)) {
            fragment.filePicker.startPickFromGallery(true);
        } else if (items[n].equals(fragment.chooseVideoOption)) {
            fragment.filePicker.startPickVideo();
        } else if (items[n].equals(fragment.cancelOption)) {
            dialogInterface.dismiss();
        }
    }
}
