package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;

/**
 * A host that asks the system for permissions on behalf of its fragments.
 */
public interface PermissionRequestListener {

    void requestPermissionCallback(PermissionsActivity.PermissionRequest request);

    boolean isGpsEnabled();

    void showGpsPermissionDialog(DialogActivity.DialogEventListener listener);
}
