package it.qualebex.network;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.network.uielements.VolleyUi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import network.json.AuthJsonArrayRequest;
import network.json.AuthJsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the controllers: sends the JSON requests of one VolleyUi through the app's request queue
 * and hands the answers back. It also answers the requests' guest-token question; this base never
 * sees an expired token, the REST client overrides it.
 */
public class CoreController implements CoreActivity.OnRefreshToken {

    /**
     * The parsed result of a controller call.
     */
    public interface ParsedResponse<T> {

        void onSuccess(T result);

        void onError(String description);
    }

    /**
     * Java system property that points the API hosts at another server: when it is set (e.g.
     * "http://127.0.0.1:8089"), "https://host/path" is sent to "<property>/host/path".
     */
    public static final String API_PROPERTY = "qualebex.api";

    private static RequestQueue requestQueue;
    private static Context queueContext;

    protected final VolleyUi view;

    /**
     * The REST client (an APICtrl) the controllers send their calls through.
     */
    public CoreController rest;

    public CoreController(VolleyUi view) {
        this.view = view;
    }

    public VolleyUi getView() {
        return view;
    }

    /**
     * The one place where the API address setting is applied to a request URL.
     */
    public static String getRequestUrl(String url) {
        String api = System.getProperty(API_PROPERTY);
        if (api == null || api.isEmpty() || url == null) return url;
        int scheme = url.indexOf("://");
        if (scheme < 0) return url;
        if (api.endsWith("/")) api = api.substring(0, api.length() - 1);
        return api + "/" + url.substring(scheme + 3);
    }

    /**
     * The app's request queue, made once per application.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (requestQueue == null || queueContext != app) {
            if (requestQueue != null) requestQueue.stop();
            requestQueue = new RequestQueue(new DiskBasedCache(new File(app.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
            requestQueue.start();
            queueContext = app;
        }
        return requestQueue;
    }

    /**
     * Cancels the requests sent for the given VolleyUi.
     */
    public static void cancelRequests(VolleyUi view) {
        if (requestQueue != null) requestQueue.cancelAll(view);
    }

    /**
     * Headers of an API request: the JSON accept header and, when there is a token, the bearer
     * token.
     */
    public static Map<String, String> getHeaders(@Nullable String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        if (token != null && !token.isEmpty()) headers.put("Authorization", "Bearer " + token);
        return headers;
    }

    /**
     * Sends a request whose answer is a JSON object. body may be null (no body, as for GET).
     */
    public Request<JSONObject> sendObjectRequest(int method, String url, @Nullable String token, @Nullable JSONObject body, CoreResponseListener<JSONObject> listener) {
        AuthJsonObjectRequest request = new AuthJsonObjectRequest(method, getRequestUrl(url), getHeaders(token), body != null ? body.toString() : null, listener, this);
        return send(request);
    }

    /**
     * Sends a request whose answer is a JSON array. body may be null (no body, as for GET).
     */
    public Request<JSONArray> sendArrayRequest(int method, String url, @Nullable String token, @Nullable JSONObject body, CoreResponseListener<JSONArray> listener) {
        AuthJsonArrayRequest request = new AuthJsonArrayRequest(method, getRequestUrl(url), getHeaders(token), body != null ? body.toString() : null, listener, this);
        return send(request);
    }

    /**
     * Adds a built request to the queue, tagged with this controller's VolleyUi.
     */
    public <T> Request<T> send(Request<T> request) {
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        if (view != null) request.setTag(view);
        getRequestQueue(getContext()).add(request);
        return request;
    }

    protected Context getContext() {
        return view.getContext();
    }

    @Override
    public boolean isGuestTokenExpired(JSONObject response) {
        return false;
    }

    @Override
    public void onRefreshToken(Request<?> request) {
    }
}
