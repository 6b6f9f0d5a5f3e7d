/*
 * Volley request for a JSON array that sends caller-supplied headers and an optional raw string
 * body, and checks each response element for an expired guest token. When an element reports
 * expiry, the request hands itself to the token refresher and fails with a LOGIN_ERROR parse error
 * instead of delivering the array. Otherwise the listener first receives the response headers and
 * then success is returned. Errors reach the listener's error listener, which the constructors
 * pass to the superclass.
 */
package network.json;

import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;

import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AuthJsonArrayRequest extends JsonArrayRequest {

    public String body;
    public final Map<String, String> headers;
    public final CoreResponseListener<JSONArray> listener;
    public CoreActivity.OnRefreshToken tokenRefresher;

    /**
     * Passes null as the superclass JSON body, so getBody sends the stored string instead.
     */
    public AuthJsonArrayRequest(int method, String url, Map<String, String> headers, @Nullable String jsonRequest, CoreResponseListener<JSONArray> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        super(method, url,null, listener, listener.getErrorListener());
        this.headers = headers;
        this.listener = listener;
        this.body = jsonRequest;
        this.tokenRefresher = tokenRefresher;
    }

    /**
     * Leaves body null, so getBody defers to the superclass encoding of jsonRequest.
     */
    public AuthJsonArrayRequest(int method, String url, Map<String, String> headers, @Nullable JSONArray jsonRequest, CoreResponseListener<JSONArray> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        super(method, url, jsonRequest, listener, listener.getErrorListener());
        this.headers = headers;
        this.listener = listener;
        this.tokenRefresher = tokenRefresher;
    }

    @Override
    public byte[] getBody() {
        if (body != null) {
            return body.getBytes();
        } else {
            return super.getBody();
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        String jsonString;
        try {
            // Decodes with the charset HttpHeaderParser derives from the response headers; if that
            // charset name is unsupported, the platform default charset is used instead.
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            jsonString = new String(response.data);
        }

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            List<JSONObject> restResponse = new ArrayList<>();
            // Each element must be a JSON object; a non-object element throws JSONException and
            // ends in a ParseError. The loop returns at the first expired element, so later
            // elements are never examined.
            for (int i = 0; i < jsonArray.length(); i++) {
                restResponse.add(jsonArray.getJSONObject(i));
                if(tokenRefresher.isGuestTokenExpired(restResponse.get(i))){
                    tokenRefresher.onRefreshToken(this);
                    return Response.error(new ParseError(new Exception("LOGIN_ERROR")));
                }
            }
            listener.setResHeaders(response.headers);
            return Response.success(jsonArray, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException je) {
            return Response.error(new ParseError(new Exception(je.getLocalizedMessage())));
        }
    }
}
