package it.qualebex.qualebex.service;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DMP (audience data platform) of the app: the data that advert pages hand over, kept per
 * reader (the DMP id) on the device.
 */
public class DMPJSInterface {

    public static final String PREFERENCES = "dmp_data";

    public final Context context;

    public DMPJSInterface(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Stores value under key for the reader dmpId.
     */
    public void putDataInWebView(String key, String value, String dmpId) {
        if (key == null || dmpId == null) return;
        JSONObject data = getData(dmpId);
        try {
            data.put(key, value);
        } catch (JSONException e) {
            return;
        }
        getPreferences().edit().putString(dmpId, data.toString()).apply();
    }

    /**
     * All data stored for the reader dmpId.
     */
    public JSONObject getData(String dmpId) {
        try {
            return new JSONObject(getPreferences().getString(dmpId, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
