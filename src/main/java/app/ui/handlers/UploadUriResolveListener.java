/*
 * Gathers the paths a UriResolver produced for an upload. It warns the user once for each
 * unsupported file, passes the supported paths to the fragment, and always turns the upload
 * progress off at the end.
 */
package app.ui.handlers;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

import java.util.List;

public final class UploadUriResolveListener implements UriResolver.OnResolveEnds {

    public final UploadFragment fragment;
    /**
     * A raw list supplied by the caller; supported paths are appended to it, so a reused list
     * would keep its earlier entries.
     */
    public final List resolvedUris;

    public UploadUriResolveListener(UploadFragment fragment, List resolvedUris) {
        this.fragment = fragment;
        this.resolvedUris = resolvedUris;
    }

    @Override
    public void onResolve(List<String> results) {
        if (results.size() != 0) {
            for (String path : results) {
                // Example: for results [a, FILE_NOT_SUPPORTED, b], a and b are added and one toast
                // is shown; if every entry is unsupported, addFiles is skipped.
                if (!path.equalsIgnoreCase("FILE_NOT_SUPPORTED")) {
                    resolvedUris.add(path);
                    continue;
                }
                Toast.makeText(fragment.getContext(), R.string.error_generic_file_type, Toast.LENGTH_LONG).show();
            }
            if (!resolvedUris.isEmpty()) {
                fragment.addFiles(resolvedUris);
            }
        }
        // Reached for empty and non-empty results alike, so the progress shown before resolving is
        // always hidden.
        fragment.uploadListener.showProgress(false);
    }
}
