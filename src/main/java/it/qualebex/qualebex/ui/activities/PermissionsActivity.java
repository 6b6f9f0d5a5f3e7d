/*
 * Base activity for runtime permission requests. A PermissionRequest pairs the permissions with a
 * result callback. requestPermissionCallback answers at once when everything is already granted.
 * Otherwise it stores the request in pendingRequest and asks the system.
 * onRequestPermissionsResult matches the request code, clears pendingRequest and reports a single
 * granted flag. It also offers a GPS-enabled check and two permission dialogs built on
 * DialogActivity.showDialog.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;

/**
 * Base activity that asks for runtime permissions and hands the answer to the request that asked.
 */
public class PermissionsActivity extends DialogActivity implements PermissionRequestListener {

    /**
     * Marks the system permission answers that belong to this class, so other request codes are
     * ignored.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 4321;

    /**
     * The permissions to ask for and what to do with the answer: granted is true only when every
     * permission was given.
     */
    public abstract static class PermissionRequest {

        public final String[] permissions;

        public PermissionRequest(String[] permissions) {
            this.permissions = permissions;
        }

        public abstract void onPermissionsResult(boolean granted);
    }

    /**
     * Only one request can be waiting. A second request made before the first is answered replaces
     * it, and the first callback is then never called.
     */
    public PermissionRequest pendingRequest;

    @Override
    public void requestPermissionCallback(PermissionRequest request) {
        // Every permission must already be granted. An empty permissions array leaves granted
        // true, so the callback runs at once with true.
        boolean granted = true;
        for (String permission : request.permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (granted) {
            request.onPermissionsResult(true);
            return;
        }
        // Stored before the system prompt so onRequestPermissionsResult can route the answer back
        // to this request.
        pendingRequest = request;
        ActivityCompat.requestPermissions(this, request.permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers for other request codes, or arriving with nothing pending, are passed only to
        // super.
        if (requestCode != PERMISSIONS_REQUEST_CODE || pendingRequest == null) return;
        // An empty grantResults array, which Android sends when the request is interrupted, counts
        // as not granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        // pendingRequest is cleared before the callback runs, so the callback can start a new
        // request without that request being cleared afterwards.
        PermissionRequest request = pendingRequest;
        pendingRequest = null;
        request.onPermissionsResult(granted);
    }

    @Override
    public boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void showGpsPermissionDialog(DialogActivity.DialogEventListener listener) {
        showDialog(ContextCompat.getDrawable(this, R.drawable.ic_permission_location),
                getString(R.string.permission_gps_title),
                getString(R.string.permission_gps_desc),
                getString(R.string.permission_open_settings),
                getString(R.string.permission_not_now),
                listener);
    }

    /**
     * Same dialog layout as the GPS one, with the storage icon and texts and the same
     * open-settings and not-now buttons.
     */
    public void showStoragePermissionDialog(DialogActivity.DialogEventListener listener) {
        showDialog(ContextCompat.getDrawable(this, R.drawable.ic_permission_storage),
                getString(R.string.permission_storage_title),
                getString(R.string.permission_storage_desc),
                getString(R.string.permission_open_settings),
                getString(R.string.permission_not_now),
                listener);
    }
}
