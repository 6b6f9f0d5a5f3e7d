/*
 * Logs the result of the wizard completion request at debug level, tagged with the class name: the
 * error message on failure, or the Boolean result on success.
 */
package it.qualebex.qualebex.ui.activities;

import android.util.Log;

import com.android.volley.VolleyError;

import it.qualebex.network.rest.CoreResponseListener;

public final class WizardCompleteListener extends CoreResponseListener {
    @Override
    public final void onError(final VolleyError error) {
        Log.d(WizardCompleteListener.class.getSimpleName(), String.format("%s %s", "Wizard complete", error.getMessage()));
    }

    @Override
    public final void onSuccess(final Object objectFromResponse) {
        // The result must be a Boolean; any other type throws ClassCastException.
        Boolean result = (Boolean) objectFromResponse;
        Log.d(WizardCompleteListener.class.getSimpleName(), String.format("%s %s", "Wizard complete", result));
    }
}
