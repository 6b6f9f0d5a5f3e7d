package it.qualebex.qualebex.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * How many times the app has been started and whether this start is the first after an update.
 * The constructor only keeps the context, so it can be built before an activity is attached.
 */
public class AppInfo {

    public static final String PREFERENCES = "app_info";
    public static final String KEY_STARTS = "STARTS_COUNT";
    public static final String KEY_VERSION = "APP_VERSION";
    public static final String KEY_UPDATED = "APP_VERSION_UPDATED";

    /**
     * One start is counted per application instance (per process), however many screens ask.
     */
    public static Object countedApplication;

    public final Context context;

    public AppInfo(Context context) {
        this.context = context;
    }

    /**
     * The number of starts including this one (1 on the first start).
     */
    public int startsCount() {
        SharedPreferences preferences = getPreferences();
        int count = preferences.getInt(KEY_STARTS, 0);
        if (countedApplication != context.getApplicationContext()) {
            countedApplication = context.getApplicationContext();
            count++;
            String storedVersion = preferences.getString(KEY_VERSION, null);
            String version = getVersionName();
            preferences.edit()
                    .putInt(KEY_STARTS, count)
                    .putString(KEY_VERSION, version)
                    .putBoolean(KEY_UPDATED, storedVersion != null && !storedVersion.equals(version))
                    .apply();
        }
        return count;
    }

    /**
     * True when the app was started before with another version.
     */
    public boolean isAppVersionUpdated() {
        return getPreferences().getBoolean(KEY_UPDATED, false);
    }

    public String getVersionName() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public SharedPreferences getPreferences() {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
