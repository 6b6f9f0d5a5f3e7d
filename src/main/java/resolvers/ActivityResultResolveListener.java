package resolvers;

import app.ui.handlers.UploadResultPermissionRequest;
import app.ui.handlers.UploadUriResolveListener;

import it.qualebex.qualebex.utils.UriResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolve callback for an item picked through an activity result: the resolved path goes to the
 * upload fragment as for several picked files.
 */
public final class ActivityResultResolveListener implements UriResolver.OnResolveEnds {

    public final UploadResultPermissionRequest request;

    public ActivityResultResolveListener(UploadResultPermissionRequest request) {
        this.request = request;
    }

    @Override
    public void onResolve(List<String> results) {
        new UploadUriResolveListener(request.fragment, new ArrayList<>()).onResolve(results);
    }
}
