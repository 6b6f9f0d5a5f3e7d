package it.qualebex.qualebex.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.uielements.VolleyUi;

/**
 * The signed-in user of the app, kept in the preferences so it survives a restart; no user means a
 * guest. It also remembers the type and name of the last sign-in.
 */
public class QualeBexSession {

    private static final String KEY_USER = "SESSION_USER";
    private static final String KEY_LAST_TYPE = "SESSION_LAST_TYPE";
    private static final String KEY_LAST_USER = "SESSION_LAST_USER";

    private static QualeBexSession instance;

    private final Context application;
    private final PreferencesCtrl preferences;
    private UserModel user;

    private QualeBexSession(Context context) {
        application = context.getApplicationContext();
        preferences = new PreferencesCtrl(context.getApplicationContext());
        String stored = preferences.getSharedPreferences().getString(KEY_USER, null);
        if (stored != null) user = UserModel.fromJson(stored);
    }

    /**
     * The session of the application the context belongs to.
     */
    public static synchronized QualeBexSession getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) instance = new QualeBexSession(context);
        return instance;
    }

    @Nullable
    public UserModel getUser() {
        return user;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    /**
     * True when the given user id is the signed-in user's.
     */
    public boolean isMe(String userId) {
        return user != null && userId != null && userId.equals(user.getId());
    }

    /**
     * Stores the user as the signed-in one (after a sign-in, sign-up or profile update).
     */
    public void updateSessionDetails(VolleyUi view, UserModel userModel, Context context) {
        user = userModel;
        preferences.getEditor()
                .putString(KEY_USER, userModel.toJson())
                .putString(KEY_LAST_TYPE, userModel.getType())
                .putString(KEY_LAST_USER, userModel.getUserName())
                .apply();
    }

    /**
     * Signs out: the app is a guest again.
     */
    public void delete(Context context) {
        user = null;
        preferences.getEditor().remove(KEY_USER).apply();
    }

    public String getLastType(Context context) {
        return preferences.getSharedPreferences().getString(KEY_LAST_TYPE, "");
    }

    public String getLastUser(Context context) {
        return preferences.getSharedPreferences().getString(KEY_LAST_USER, "");
    }

    /**
     * The id the DMP knows this reader by: the user's id when signed in, the device id otherwise.
     */
    public String getDmp(Context context) {
        return user != null ? user.getId() : GuestSessionCtrl.getDeviceId(context);
    }
}
