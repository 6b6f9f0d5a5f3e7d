package it.qualebex.qualebex.core.controllers;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.volley.Request;

import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the app's controllers: the REST client (rest, an APICtrl), the session and its token.
 * The token is the signed-in user's, or the guest token of this device.
 */
public class UICtrl extends CoreController {

    public UICtrl(VolleyUi view) {
        super(view);
        rest = new APICtrl(view);
    }

    public QualeBexSession getSession() {
        return QualeBexSession.getInstance(getContext());
    }

    /**
     * The token requests are sent with: the user's when signed in, else the stored guest token
     * (null before the first guest token arrived).
     */
    @Nullable
    public String getToken() {
        UserModel user = getSession().getUser();
        if (user != null) return user.getToken();
        return GuestSessionCtrl.getGuestToken(getContext());
    }

    /**
     * Gives the token, fetching a guest token first when there is none yet.
     */
    public void getToken(ParsedResponse<String> response) {
        String token = getToken();
        if (token != null && !token.isEmpty()) {
            response.onSuccess(token);
        } else {
            new GuestSessionCtrl(view).fetchGuestToken(response);
        }
    }

    public void updateSessionDetails(VolleyUi ui, UserModel user, Context context) {
        getSession().updateSessionDetails(ui, user, context);
    }

    /**
     * GET of a JSON object with the session's token.
     */
    public Request<JSONObject> getObject(String url, CoreResponseListener<JSONObject> listener) {
        return sendObjectRequest(Request.Method.GET, url, getToken(), null, listener);
    }

    /**
     * GET of a JSON array with the session's token.
     */
    public Request<JSONArray> getArray(String url, CoreResponseListener<JSONArray> listener) {
        return sendArrayRequest(Request.Method.GET, url, getToken(), null, listener);
    }

    /**
     * POST of a JSON body with the session's token; the answer is a JSON object.
     */
    public Request<JSONObject> postObject(String url, @Nullable JSONObject body, CoreResponseListener<JSONObject> listener) {
        return sendObjectRequest(Request.Method.POST, url, getToken(), body, listener);
    }

    @Override
    public boolean isGuestTokenExpired(JSONObject response) {
        return rest.isGuestTokenExpired(response);
    }

    @Override
    public void onRefreshToken(Request<?> request) {
        rest.onRefreshToken(request);
    }
}
