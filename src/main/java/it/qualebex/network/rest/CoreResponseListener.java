package it.qualebex.network.rest;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener of one JSON request: the answer goes to onSuccess, a failure to onError. A failed HTTP
 * answer whose body carries a "description" reaches onError with that description as its message.
 */
public abstract class CoreResponseListener<T> implements Response.Listener<T> {

    private Map<String, String> resHeaders;

    public CoreResponseListener() {
    }

    public abstract void onSuccess(T response) throws JSONException;

    public abstract void onError(VolleyError error);

    @Override
    public void onResponse(T response) {
        try {
            onSuccess(response);
        } catch (JSONException e) {
            onError(new ParseError(e));
        }
    }

    public Response.ErrorListener getErrorListener() {
        return error -> {
            // An expired guest token fails the request with LOGIN_ERROR while the refreshed copy
            // is sent again; that copy brings the answer, so this failure is not reported.
            if (error instanceof ParseError && error.getCause() != null && "LOGIN_ERROR".equals(error.getCause().getMessage())) {
                return;
            }
            onError(withServerDescription(error));
        };
    }

    public void setResHeaders(Map<String, String> resHeaders) {
        this.resHeaders = resHeaders;
    }

    public Map<String, String> getResHeaders() {
        return resHeaders;
    }

    private static VolleyError withServerDescription(VolleyError error) {
        final NetworkResponse response = error.networkResponse;
        if (response == null || response.data == null) return error;
        try {
            final String description = new JSONObject(new String(response.data, StandardCharsets.UTF_8)).optString("description", "");
            if (description.isEmpty()) return error;
            return new ServerError(response) {
                @Override
                public String getMessage() {
                    return description;
                }
            };
        } catch (JSONException e) {
            return error;
        }
    }
}
