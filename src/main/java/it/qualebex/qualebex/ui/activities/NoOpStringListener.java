/*
 * Ignores both outcomes of a request: errors are dropped, and a success only casts its result to
 * String, which throws ClassCastException for any other type.
 */
package it.qualebex.qualebex.ui.activities;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

public final class NoOpStringListener extends CoreResponseListener {

    @Override
    public final void onError(final VolleyError error) {
    }

    @Override
    public final void onSuccess(final Object objectFromResponse) {
        final String serverResponse = (String) objectFromResponse;
    }
}
