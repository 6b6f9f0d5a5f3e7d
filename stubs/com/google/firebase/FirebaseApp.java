/*
 * Stand-in for Firebase's app object (com.google.firebase:firebase-common, com.google.firebase.FirebaseApp):
 * the default app with its component container (componentRuntime), its heartbeat controller
 * (defaultHeartBeatController) and its data-collection settings, as the library builds them, and the listeners
 * told when the app goes to the background or comes back to the foreground (through play-services-basement's
 * BackgroundDetector).
 */
package com.google.firebase;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Lazy;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.internal.DataCollectionConfigStorage;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import firebase.init.DataCollectionConfigProvider;
import firebase.init.HeartBeatListener;

public class FirebaseApp {

    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    public interface BackgroundStateChangeListener {
        void onBackgroundStateChanged(boolean background);
    }

    private static FirebaseApp defaultApp;

    private final Context applicationContext;
    private final String name;
    public final ComponentRuntime componentRuntime;
    public final Lazy<DataCollectionConfigStorage> dataCollectionConfigStorage;
    public final Lazy<DefaultHeartBeatController> defaultHeartBeatController;
    private final List<BackgroundStateChangeListener> backgroundStateChangeListeners = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    private FirebaseApp(Context applicationContext, String name) {
        this.applicationContext = applicationContext;
        this.name = name;
        this.componentRuntime = new ComponentRuntime();
        this.dataCollectionConfigStorage = new Lazy<>(new DataCollectionConfigProvider(this, applicationContext));
        this.defaultHeartBeatController = new Lazy<>(() -> new DefaultHeartBeatController(applicationContext, getPersistenceKey()));
        addBackgroundStateChangeListener(new HeartBeatListener(this));
    }

    /** Creates the default app once (Firebase's init provider does this at process start). */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            FirebaseApp app = new FirebaseApp(applicationContext, DEFAULT_APP_NAME);
            if (applicationContext instanceof Application) {
                BackgroundDetector.initialize((Application) applicationContext);
                BackgroundDetector.getInstance().addListener(app::notifyBackgroundStateChangeListeners);
            }
            defaultApp = app;
        }
        return defaultApp;
    }

    /** The default app; it must have been initialized (Firebase's init provider does this at process start). */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /** The key that keeps this app's stored settings apart: its name and the application id, both Base64. */
    public String getPersistenceKey() {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8), flags) + "+"
                + Base64.encodeToString(applicationContext.getPackageName().getBytes(StandardCharsets.UTF_8), flags);
    }

    public void addBackgroundStateChangeListener(BackgroundStateChangeListener listener) {
        backgroundStateChangeListeners.add(listener);
    }

    void notifyBackgroundStateChangeListeners(boolean background) {
        for (BackgroundStateChangeListener listener : backgroundStateChangeListeners) {
            listener.onBackgroundStateChanged(background);
        }
    }
}
