package it.qualebex.network.uielements;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;

import it.qualebex.network.CoreController;

import org.json.JSONObject;

/**
 * Base activity of the app: it is the VolleyUi its controllers send requests for.
 */
public class CoreActivity extends AppCompatActivity implements VolleyUi {

    /**
     * Told by the JSON requests when an answer reports an expired guest token: the implementer
     * fetches a fresh token and sends the request again.
     */
    public interface OnRefreshToken {

        boolean isGuestTokenExpired(JSONObject response);

        void onRefreshToken(Request<?> request);
    }

    /**
     * The activity itself; usable before onCreate.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Cancels every request sent for this activity that has not been answered yet.
     */
    public void cancelAllRequests() {
        CoreController.cancelRequests(this);
    }
}
