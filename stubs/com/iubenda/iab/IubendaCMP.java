// Stand-in for the Iubenda CMP SDK's IubendaCMP: shows no consent UI. The consent is kept in the
// app's default SharedPreferences under the IAB TCF key IABTCF_PurposeConsents (one '0'/'1' per
// purpose, purpose 1 first). Asking for consent or opening the preferences records the user's
// acceptance of every purpose and tells the registered listeners on the main looper.
package com.iubenda.iab;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class IubendaCMP {

    static final String PURPOSE_CONSENTS = "IABTCF_PurposeConsents";
    /**
     * The purposes of the IAB transparency and consent framework, 1 to 11.
     */
    static final int PURPOSES = 11;

    private static Context appContext;
    private static final List<IubendaCMPChangeListener> listeners = new ArrayList<>();

    private IubendaCMP() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    private static SharedPreferences preferences() {
        return appContext.getSharedPreferences(appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean shouldGetConsent() {
        return appContext == null || preferences().getString(PURPOSE_CONSENTS, null) == null;
    }

    public static boolean isPurposeEnabled(int purpose) {
        if (appContext == null || purpose < 1) {
            return false;
        }
        String consents = preferences().getString(PURPOSE_CONSENTS, "");
        return consents.length() >= purpose && consents.charAt(purpose - 1) == '1';
    }

    public static void registerChangeListener(IubendaCMPChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterChangeListener(IubendaCMPChangeListener listener) {
        listeners.remove(listener);
    }

    public static void askConsent(Activity activity) {
        acceptAll();
    }

    public static void openPreferences(Activity activity) {
        acceptAll();
    }

    private static void acceptAll() {
        if (appContext == null) {
            return;
        }
        StringBuilder consents = new StringBuilder();
        for (int i = 0; i < PURPOSES; i++) {
            consents.append('1');
        }
        preferences().edit().putString(PURPOSE_CONSENTS, consents.toString()).apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IubendaCMPChangeListener listener : new ArrayList<>(listeners)) {
                    // A closed screen that registered itself hears no more changes.
                    if (listener instanceof Activity
                            && (((Activity) listener).isFinishing() || ((Activity) listener).isDestroyed())) {
                        listeners.remove(listener);
                        continue;
                    }
                    listener.onConsentChanged();
                }
            }
        });
    }
}
