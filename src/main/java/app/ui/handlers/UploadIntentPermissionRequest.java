/*
 * Runs once the storage permission request for files picked through an Intent has finished. A
 * refusal shows the storage permission dialog that leads to the app's settings page. A grant
 * collects every picked URI, turns on the upload progress, and hands the URIs to a UriResolver.
 * Its results go to an UploadUriResolveListener, which adds the supported paths to the fragment
 * and turns the progress off.
 */
package app.ui.handlers;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

import java.util.ArrayList;

public final class UploadIntentPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final UploadFragment fragment;
    /**
     * The picker's result Intent, read only once permission is granted.
     */
    public final Intent intent;

    public UploadIntentPermissionRequest(UploadFragment fragment, String[] permissions, Intent intent) {
        super(permissions);
        this.fragment = fragment;
        this.intent = intent;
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
            // Multiple selections come as clip data, a single one as data
            ArrayList<UriResolver.UriContent> contents = new ArrayList<>();
            // Clip data is checked first, so when both are present only its items are used and
            // getData is ignored.
            if (intent.getClipData() != null) {
                ClipData clipData = intent.getClipData();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    // Each item is flagged false, whereas UploadResultPermissionRequest flags its
                    // single URI true.
                    contents.add(new UriResolver.UriContent(false, item.getUri()));
                }
            } else if (intent.getData() != null) {
                contents.add(new UriResolver.UriContent(false, intent.getData()));
            }
            // Progress is turned on before resolving starts; UploadUriResolveListener.onResolve
            // turns it off.
            fragment.uploadListener.showProgress(true);
            // A fresh list for each request collects the supported paths, so files from an earlier
            // pick are not added again.
            ArrayList<String> supportedFiles = new ArrayList<>();
            UriResolver resolver = new UriResolver(fragment.getContext(), new UploadUriResolveListener(fragment, supportedFiles));
            resolver.addUri(contents.toArray(new UriResolver.UriContent[0]));
            // Results are delivered through the listener passed to the resolver above, not
            // returned here.
            resolver.execute();
        }
    }
}
