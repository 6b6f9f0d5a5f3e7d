/*
 * Volley listener for PublicProfileActivity that clears the blocked state on success and shows a
 * long server error toast on failure.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.network.rest.CoreResponseListener;

public final class PublicProfileBlockListener extends CoreResponseListener {

    public final PublicProfileActivity activity;

    @Override
    public final void onSuccess(Object object) {
        String response = (String) object;
        // The returned string is not inspected; any success unblocks the profile view.
        activity.setIsBlock( false );
    }

    @Override
    public final void onError(VolleyError error) {
        Toast.makeText( activity.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
    }

    public PublicProfileBlockListener(PublicProfileActivity activity) {
        this.activity = activity;
    }

}
