package it.qualebex.network.rest;

import com.android.volley.VolleyError;

import it.qualebex.network.CoreController;

import org.json.JSONObject;

/**
 * JSON listener whose failures go on to a ParsedResponse as the error text.
 */
public abstract class CoreDefaultErrorResponseListener extends CoreResponseListener<JSONObject> {

    public final CoreController.ParsedResponse callback;

    public CoreDefaultErrorResponseListener(CoreController.ParsedResponse callback) {
        this.callback = callback;
    }

    @Override
    public void onError(VolleyError error) {
        callback.onError(error.getMessage() != null ? error.getMessage() : error.toString());
    }
}
