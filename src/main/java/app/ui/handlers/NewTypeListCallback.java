/*
 * Fills NewTypeUploadFragment's list with the entity types returned by the server and hides the
 * loading view. On failure it hides the loading view and shows a generic server error.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.network.CoreController;

import java.util.List;

public final class NewTypeListCallback implements CoreController.ParsedResponse {

    public final NewTypeUploadFragment fragment;

    public NewTypeListCallback(NewTypeUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {

        // The raw List goes to the adapter unchanged, and its element type is not checked here.
        List entityTypes = (List) response;

        // The reply can arrive after the fragment has left the screen, so the adapter and views
        // are touched only while the fragment is added and not detached.
        if (fragment.isAdded() && !fragment.isDetached()) {

            fragment.adapter.setData(entityTypes);
            // Only the first size() rows are marked changed; for example, 5 types refresh
            // positions 0 to 4.
            fragment.adapter.notifyItemRangeChanged(0, entityTypes.size());
            fragment.progressView.setVisibility(View.GONE);

        }

    }

    @Override
    public void onError(String error) {

        // As in onSuccess, the UI changes only while the fragment is attached.
        if (fragment.isAdded() && !fragment.isDetached()) {

            fragment.progressView.setVisibility(View.GONE);

            Toast.makeText(fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();

        }

    }

}
