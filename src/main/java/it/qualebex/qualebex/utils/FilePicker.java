/*
 * Starts gallery, video and camera pickers from either a fragment or an activity. The fragment
 * constructor supplies ActivityResultLauncher objects, and each start method launches through its
 * matching launcher when one is present. The activity constructor sets no launchers, so every
 * start falls back to launchForResult with one of the request codes, and the results arrive in the
 * activity's onActivityResult. Before a camera shot, createImageFile makes the target file and
 * reports its path to fileCreatedListener.
 */
package it.qualebex.qualebex.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FilePicker {
    //region Statics
    public static final int REQUEST_PHOTO_PICKER_ID = 0;
    /**
     * The codes 0, 1 and 2 are distinct so that onActivityResult can tell gallery, camera and
     * video results apart.
     */
    public static final int REQUEST_CODE_CAPTURE_IMAGE = 1;
    public static final int REQUEST_PHOTO_PICK_VIDEO = 2;
    //endregion

    //region Members
    public AppCompatActivity activity;
    /**
     * Each constructor sets only one of fragment and activity; wherever a context is needed,
     * fragment is checked first.
     */
    public androidx.fragment.app.Fragment fragment;
    public ActivityResultLauncher<Intent> galleryLauncher;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public ActivityResultLauncher<Intent> videoLauncher;
    public interface NewFileCreated {
        public void onFileCreated(String path);
    }
    public final NewFileCreated fileCreatedListener;
    //endregion

    //region Receiver
    public FilePicker(Fragment fragment, NewFileCreated listener, ActivityResultLauncher<Intent> galleryLauncher, ActivityResultLauncher<Intent> cameraLauncher, ActivityResultLauncher<Intent> videoLauncher) {
        this.fragment = fragment;
        this.fileCreatedListener = listener;
        this.galleryLauncher = galleryLauncher;
        this.cameraLauncher = cameraLauncher;
        this.videoLauncher = videoLauncher;
    }

    public FilePicker(AppCompatActivity activity, NewFileCreated listener) {
        this.activity = activity;
        this.fileCreatedListener = listener;
    }
    //endregion

    //region Helper Methods
    public final File createImageFile() throws IOException {

        File imageFile;

            // The timestamp is formatted with Locale.ITALY so the name does not depend on the
            // device locale. createTempFile then adds a unique number between the
            // "JPEG_<timestamp>_" prefix and the .jpg suffix, so two shots in the same second
            // still get separate files.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",  Locale.ITALY).format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = fragment != null ? fragment.getContext().getExternalFilesDir(null) : activity.getExternalFilesDir(null);
            imageFile = File.createTempFile(
                    imageFileName,
                    ".jpg",
                    storageDir
            );

        // The listener gets the absolute path before the camera starts, so the caller knows where
        // the photo will land once the camera finishes.
        fileCreatedListener.onFileCreated(imageFile.getAbsolutePath());
        return imageFile;
    }

    public final void launchForResult(Intent intent, int requestCode) {
        ActivityCompat.startActivityForResult(activity,
                intent,
                requestCode,
                new Bundle());
    }
    //endregion

    //region Public Methods
    public void startPickFromGallery(boolean multiple) {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntentAction = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        if(multiple) {
            // EXTRA_ALLOW_MULTIPLE only asks the picking app to allow several selections; the
            // results still come back through the same launcher or request code.
            galleryIntentAction.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        if(galleryLauncher != null) {
            galleryLauncher.launch(galleryIntentAction);
        } else {
            launchForResult(galleryIntentAction, REQUEST_PHOTO_PICKER_ID);
        }
    }

    public void startPickVideo() {
        // Create intent to pick a video from the external media store
        Intent videoIntent = new Intent(Intent.ACTION_PICK);
        videoIntent.setDataAndType(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");

        if(videoLauncher != null) {
            videoLauncher.launch(videoIntent);
        } else {
            launchForResult(videoIntent, REQUEST_PHOTO_PICK_VIDEO);
        }
    }

    public void startPhotoShoot() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File fullSize = null;

        try {
            fullSize = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (fullSize != null) {
            // The authority must match a FileProvider declared for this app, or getUriForFile
            // throws. The content URI lets the camera app write into the app's private file.
            Uri photoURI = FileProvider.getUriForFile(fragment != null ? fragment.getContext() : activity,
                    "it.qualebex.arezzonotizie",
                    fullSize);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            if(cameraLauncher != null) {
                cameraLauncher.launch(takePictureIntent);
            } else {
                launchForResult(takePictureIntent, REQUEST_CODE_CAPTURE_IMAGE);
            }
        }
    }
    //endregion
}
