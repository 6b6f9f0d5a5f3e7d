package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

/**
 * Callback for handling media picking results from the file picker.
 *
 * This class implements {@link ActivityResultCallback} to process the result of picking media. If the
 * operation is successful, it requests the storage permissions needed before the picked media is handled.
 */
public final class MediaPickResultCallback implements ActivityResultCallback {

    public final UploadFragment fragment;

    public MediaPickResultCallback(final UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        // Cancelled picks or a missing result intent are ignored.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent data = activityResult.getData();
            if (data != null) {
                String[] permissions;
                // API 33 and up replace broad storage permissions with READ_MEDIA_VIDEO.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{android.Manifest.permission.READ_MEDIA_VIDEO};
                } else {
                    permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
                }
                // The picked result is handled only after permissions are granted, inside the
                // request object.
                fragment.permissionListener.requestPermissionCallback(new UploadResultPermissionRequest(fragment, permissions, activityResult));
            }
        }
    }
}
