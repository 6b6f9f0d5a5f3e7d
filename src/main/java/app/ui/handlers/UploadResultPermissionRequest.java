/*
 * Runs once the storage permission request for a single file, returned as an ActivityResult, has
 * finished. A refusal shows the storage permission dialog that points to the app's settings page.
 * A grant turns on the upload progress and resolves the result's data URI with a UriResolver,
 * which reports to an ActivityResultResolveListener built around this request.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

import resolvers.ActivityResultResolveListener;

public final class UploadResultPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final UploadFragment fragment;
    /**
     * The result whose Intent carries the file URI; it is read only after permission is granted.
     */
    public final ActivityResult activityResult;

    public UploadResultPermissionRequest(UploadFragment fragment, String[] permissions, ActivityResult activityResult) {
        super(permissions);
        this.fragment = fragment;
        this.activityResult = activityResult;
    }

    @Override
    public void onPermissionsResult(boolean granted) {
        if (!granted) {
            fragment.dialogActivity.showStoragePermissionDialog(new DialogActivity.DialogEventListener() {
                @Override
                public void onConfirm() {
                    // Lets the user grant the permission from the app's system settings
                    fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:it.qualebex.arezzonotizie")));
                }

                @Override
                public void onDismiss() {}
            });
        } else {
            fragment.uploadListener.showProgress(true);
            // The resolve listener is given this request object itself rather than the fragment.
            UriResolver resolver = new UriResolver(fragment.getContext(), new ActivityResultResolveListener(this));
            // Only one URI is resolved, flagged true. activityResult.getData() must be non-null
            // here because it is dereferenced without a check.
            resolver.addUri(new UriResolver.UriContent(true, activityResult.getData().getData()));
            resolver.execute();
        }
    }
}
