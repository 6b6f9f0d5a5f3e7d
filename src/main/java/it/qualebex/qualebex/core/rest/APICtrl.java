/*
 * Builds and sends the app's REST calls. Each public method fills a JSON body, often starting from
 * appBody's package, SDK, version and device id fields, and picks an address under a domain's
 * mobile-app base path. It then passes the address, token, body and listener to CoreController's
 * sendObjectRequest, mostly through post. Account calls go to APP_DOMAIN through appUrl, comment
 * calls to a caller-given base URL through join, and reactions to a caller-given domain. Image
 * uploads use upload instead: a multipart request that reports to a RequestObserverDelegate. The
 * two overrides hand guest-token expiry checks and refreshes to GuestSessionCtrl.
 */
package it.qualebex.qualebex.core.rest;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.Request;

import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashMap;
import java.util.Map;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The REST client of the app's API ("https://<domain>/~shared/do/api/mobile-app/..."). Every call
 * is a JSON request carrying the given token as a bearer token; the answers are JSON objects with
 * "success", "code", "description" and "response".
 */
public class APICtrl extends CoreController {

    /**
     * The network portal's domain.
     */
    public static final String TODAY_DOMAIN = "www.portal.example";

    /**
     * The domain of this app's paper; accounts and profiles are sent there.
     */
    public static final String APP_DOMAIN = "www.news-portal.example";

    /**
     * The view goes straight to CoreController, whose request helpers every call here uses.
     */
    public APICtrl(VolleyUi view) {
        super(view);
    }

    public static String getBaseUrlFromDomain(String domain) {
        return "https://" + domain + "/~shared/do/api/mobile-app/";
    }

    /**
     * The logo of this app's paper.
     */
    public static String getDomainLogo() {
        return getBaseUrlFromDomain(APP_DOMAIN) + "logo.png";
    }

    /**
     * Every account and profile address is built here, e.g. appUrl("user/signin") ends in
     * "/mobile-app/user/signin" on APP_DOMAIN.
     */
    private static String appUrl(String path) {
        return getBaseUrlFromDomain(APP_DOMAIN) + path;
    }

    private static String join(String baseUrl, String path) {
        return baseUrl.endsWith("/") ? baseUrl + path : baseUrl + "/" + path;
    }

    /**
     * Body fields every account call sends: package, SDK level, app version and device id.
     */
    private static JSONObject appBody(String pkg, String sdk, String version, String deviceId) {
        // Values go through put, so a null argument still produces its key, holding JSON null.
        JSONObject body = new JSONObject();
        put(body, "package", pkg);
        put(body, "sdk", sdk);
        put(body, "version", version);
        put(body, "device_id", deviceId);
        return body;
    }

    /**
     * A null value is stored as JSONObject.NULL, because org.json's put with a plain null would
     * drop the key. JSONException is rethrown unchecked so callers need no try block, and the body
     * is returned so calls can be nested inline, as getGuestToken does.
     */
    private static JSONObject put(JSONObject body, String key, @Nullable Object value) {
        try {
            body.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return body;
    }

    /**
     * POST shorthand; token may be null, as in the guest-token request, which is made before any
     * token exists.
     */
    private void post(String url, @Nullable String token, JSONObject body, CoreResponseListener<JSONObject> listener) {
        sendObjectRequest(Request.Method.POST, url, token, body, listener);
    }

    /**
     * The test of whether an answer means an expired guest token is entirely GuestSessionCtrl's.
     */
    @Override
    public boolean isGuestTokenExpired(JSONObject response) {
        return GuestSessionCtrl.isGuestTokenExpiredAnswer(response);
    }

    /**
     * The refresh runs for the application, not for this screen, so cancelling the screen's
     * requests does not stop it.
     */
    @Override
    public void onRefreshToken(Request<?> request) {
        // Only the application context is captured by the supplier lambda, so the refresh keeps no
        // reference to the screen's context.
        final Context application = getContext().getApplicationContext();
        new GuestSessionCtrl(() -> application).refreshGuestToken(request);
    }

    //region guest and account

    public void getGuestToken(String deviceId, CoreResponseListener<JSONObject> listener) {
        // Sent without a token; the body holds only "device_id".
        post(appUrl("guest/token"), null, put(new JSONObject(), "device_id", deviceId), listener);
    }

    public void getUserData(String token, CoreResponseListener<JSONObject> listener) {
        // A GET with a null body; the profile is read from the token alone.
        sendObjectRequest(Request.Method.GET, appUrl("user/profile"), token, null, listener);
    }

    public void signIn(String token, String pkg, String sdk, String version, String deviceId, String type, String username, String password, CoreResponseListener<JSONObject> listener) {
        // The shared app fields come first, then the credentials; a null username or password is
        // sent as JSON null, not left out.
        JSONObject body = appBody(pkg, sdk, version, deviceId);
        put(body, "type", type);
        put(body, "username", username);
        put(body, "password", password);
        post(appUrl("user/signin"), token, body, listener);
    }

    public void signUp(String token, String pkg, String sdk, String version, String deviceId, String type, String value, String pin, String name, String surname, String province, String city, String birthDate, String gender, String nickname, String terms, CoreResponseListener<JSONObject> listener) {
        // All sign-up fields are strings, including birth date and terms; any null among them
        // becomes JSON null.
        JSONObject body = appBody(pkg, sdk, version, deviceId);
        put(body, "type", type);
        put(body, "value", value);
        put(body, "pin", pin);
        put(body, "name", name);
        put(body, "surname", surname);
        put(body, "province", province);
        put(body, "city", city);
        put(body, "birth_date", birthDate);
        put(body, "gender", gender);
        put(body, "nickname", nickname);
        put(body, "terms", terms);
        post(appUrl("user/signup"), token, body, listener);
    }

    /**
     * Sign-up with a profile image: a multipart POST of the params (the image path under "image")
     * to the sign-up address, observed by the delegate.
     */
    public void signUpAndUpload(Context context, LifecycleOwner lifecycleOwner, String token, String pkg, String sdk, String version, String deviceId, HashMap<String, String> params, RequestObserverDelegate delegate) {
        // The caller's map is copied so it is left unchanged, and the four app fields are put
        // after the copy, so they replace any same-named keys in params.
        HashMap<String, String> fields = new HashMap<>(params);
        fields.put("package", pkg);
        fields.put("sdk", sdk);
        fields.put("version", version);
        fields.put("device_id", deviceId);
        // Same address as signUp, but multipart, so the image travels as a file part.
        upload(context, lifecycleOwner, appUrl("user/signup"), token, fields, delegate);
    }

    public void recoverPassword(String token, String pkg, String sdk, String version, String deviceId, String username, String email, String type, String password, CoreResponseListener<JSONObject> listener) {
        // Recovery posts the shared app fields plus username, email, type and the new password.
        JSONObject body = appBody(pkg, sdk, version, deviceId);
        put(body, "username", username);
        put(body, "email", email);
        put(body, "type", type);
        put(body, "password", password);
        post(appUrl("user/recover"), token, body, listener);
    }

    /**
     * Starts a verification ("authenticate" for sign-up, "recover" for a password reset): the
     * server sends a user code to the endpoint (an e-mail address or phone number) by the method
     * ("e_mail" or "msisdn").
     */
    public void start(String token, String endpointRef, String pkg, String sdk, String version, String deviceId, String endpoint, String method, CoreResponseListener<JSONObject> listener) {
        JSONObject body = appBody(pkg, sdk, version, deviceId);
        put(body, "endpoint", endpoint);
        put(body, "method", method);
        // endpointRef picks the flow in the path: "recover" gives ".../user/recover/start".
        post(appUrl("user/" + endpointRef + "/start"), token, body, listener);
    }

    /**
     * Checks the user code (value) sent for the endpoint; the action is "check".
     */
    public void check(String token, String endpointRef, String pkg, String sdk, String version, String deviceId, String action, String endpoint, String method, String value, CoreResponseListener<JSONObject> listener) {
        JSONObject body = appBody(pkg, sdk, version, deviceId);
        put(body, "endpoint", endpoint);
        put(body, "method", method);
        put(body, "value", value);
        // Both endpointRef and action go into the path, e.g. "authenticate" and "check" give
        // ".../user/authenticate/check".
        post(appUrl("user/" + endpointRef + "/" + action), token, body, listener);
    }

    public void deleteUser(String token, String pkg, String sdk, String version, String deviceId, String loginType, String userName, String password, CoreResponseListener<JSONObject> listener) {
        // Deletion re-sends the login type and credentials with the shared app fields.
        JSONObject body = appBody(pkg, sdk, version, deviceId);
        put(body, "type", loginType);
        put(body, "username", userName);
        put(body, "password", password);
        post(appUrl("user/delete"), token, body, listener);
    }

    /**
     * Saves the profile fields given.
     */
    public void updateUserData(String token, Map<String, String> data, CoreResponseListener<JSONObject> listener) {
        // The map's entries become the body's fields as they are; unlike the account calls, no app
        // fields are added.
        post(appUrl("user/profile"), token, new JSONObject(data), listener);
    }

    /**
     * Saves the profile fields given, with the image whose path is under "image".
     */
    public void updateUserDataAndUpload(Context context, LifecycleOwner lifecycleOwner, String token, Map<String, String> data, RequestObserverDelegate delegate) {
        // Also no app fields here, unlike signUpAndUpload; only the map's entries (and its image)
        // are sent.
        upload(context, lifecycleOwner, appUrl("user/profile"), token, data, delegate);
    }

    public void changePassword(String token, Map<String, String> data, CoreResponseListener<JSONObject> listener) {
        // Same shape as updateUserData: the map is posted as the body.
        post(appUrl("user/password"), token, new JSONObject(data), listener);
    }

    //endregion

    //region comments

    public void postComment(String baseUrl, String token, String contentId, @Nullable String parentId, String text, CoreResponseListener<JSONObject> listener) {
        // A null parentId is sent as JSON null rather than omitted.
        JSONObject body = new JSONObject();
        put(body, "content_id", contentId);
        put(body, "parent_id", parentId);
        put(body, "text", text);
        post(join(baseUrl, "comment/create"), token, body, listener);
    }

    public void updateComment(String baseUrl, String commentId, String token, String contentId, @Nullable String parentId, String text, CoreResponseListener<JSONObject> listener) {
        JSONObject body = new JSONObject();
        put(body, "content_id", contentId);
        put(body, "parent_id", parentId);
        put(body, "text", text);
        // The comment id goes into the path, e.g. "comment/42/update" under baseUrl, while the
        // body repeats the fields of postComment.
        post(join(baseUrl, "comment/" + commentId + "/update"), token, body, listener);
    }

    public void reportComment(String baseUrl, String token, String commentId, String reportValue, String description, CoreResponseListener<JSONObject> listener) {
        JSONObject body = new JSONObject();
        put(body, "reason", reportValue);
        put(body, "description", description);
        // reportValue is sent under the key "reason".
        post(join(baseUrl, "comment/" + commentId + "/report"), token, body, listener);
    }

    public void addReaction(String domain, String userToken, String contentId, String commentId, CoreResponseListener<JSONObject> listener) {
        // Reactions take a domain, not a base URL, so the address comes from getBaseUrlFromDomain
        // instead of join.
        post(getBaseUrlFromDomain(domain) + "comment/" + commentId + "/reaction/add", userToken, put(new JSONObject(), "content_id", contentId), listener);
    }

    public void removeReaction(String domain, String userToken, String contentId, String commentId, CoreResponseListener<JSONObject> listener) {
        // Mirrors addReaction except for the "remove" path segment.
        post(getBaseUrlFromDomain(domain) + "comment/" + commentId + "/reaction/remove", userToken, put(new JSONObject(), "content_id", contentId), listener);
    }

    //endregion

    /**
     * A multipart POST: every field as a form part, the file whose path is under "image" as the
     * file part "image".
     */
    private void upload(Context context, LifecycleOwner lifecycleOwner, String url, @Nullable String token, Map<String, String> fields, RequestObserverDelegate delegate) {
        // The method is set to POST explicitly on the request.
        MultipartUploadRequest request = new MultipartUploadRequest(context, getRequestUrl(url));
        request.setMethod("POST");
        // Headers come from CoreController's getHeaders for this token and are copied one by one
        // onto the multipart request.
        for (Map.Entry<String, String> header : getHeaders(token).entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Null values are skipped here, whereas the JSON calls send them as JSON null.
            if (field.getValue() == null) continue;
            // Only the key "image" is treated as a local file path and sent as the file part
            // "image"; every other key becomes a text part.
            if ("image".equals(field.getKey())) {
                request.addFileToUpload(field.getValue(), "image");
            } else {
                request.addParameter(field.getKey(), field.getValue());
            }
        }
        // With this upload library, subscribing starts the upload, and the delegate's callbacks
        // are bound to the lifecycle owner.
        request.subscribe(context, lifecycleOwner, delegate);
    }
}
