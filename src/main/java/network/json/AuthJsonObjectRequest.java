/*
 * Volley request for a single JSON object that sends caller-supplied headers and an optional raw
 * string body. The parsed response is checked for an expired guest token. On expiry the request
 * passes itself to the token refresher and fails with a LOGIN_ERROR parse error. Otherwise the
 * listener receives the response headers and the object is delivered as success.
 */
package network.json;

import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthJsonObjectRequest extends JsonObjectRequest {

    public String body;
    public Map<String, String> headers;
    public final CoreResponseListener<JSONObject> listener;
    public CoreActivity.OnRefreshToken tokenRefresher;

    /**
     * Passes null as the superclass body so that getBody sends the given string; getHeaders
     * returns the headers map exactly as supplied.
     */
    public AuthJsonObjectRequest(int method, String url, Map<String, String> headers, @Nullable String jsonRequest, CoreResponseListener<JSONObject> listener, CoreActivity.OnRefreshToken tokenRefresher) {
        super(method, url,null, listener, listener.getErrorListener());
        this.headers = headers;
        this.listener = listener;
        this.body = jsonRequest;
        this.tokenRefresher = tokenRefresher;
    }

    public AuthJsonObjectRequest(int method, String url, Map<String, String> headers, @Nullable JSONObject jsonRequest, CoreResponseListener<JSONObject> listener, CoreActivity.OnRefreshToken tokenRefresher) {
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
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response headers, defaulting to utf-8 when none is
            // declared; an unsupported charset name or invalid JSON both end in a ParseError
            // wrapping the exception.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject jsonObject = new JSONObject(jsonString);
            if(tokenRefresher.isGuestTokenExpired(jsonObject)){
                tokenRefresher.onRefreshToken(this);
                return Response.error(new ParseError(new Exception("LOGIN_ERROR")));
            }
            listener.setResHeaders(response.headers);
            // Parses jsonString a second time, so the delivered object is a separate instance from
            // the one checked for token expiry.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
