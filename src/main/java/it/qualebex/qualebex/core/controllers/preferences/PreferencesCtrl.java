package it.qualebex.qualebex.core.controllers.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import it.qualebex.network.uielements.VolleyUi;

/**
 * The app's stored settings (dark mode, video on wifi only, tooltips, session...), all in one
 * private preferences file.
 */
public class PreferencesCtrl {

    public static final String PREFERENCES_NAME = "qualebex_preferences";

    private final SharedPreferences sharedPreferences;

    public PreferencesCtrl(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public PreferencesCtrl(VolleyUi view) {
        this(view.getContext());
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public SharedPreferences.Editor getEditor() {
        return sharedPreferences.edit();
    }
}
