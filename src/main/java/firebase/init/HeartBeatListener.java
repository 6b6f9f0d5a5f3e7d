package firebase.init;

import com.google.firebase.FirebaseApp;

import java.util.Objects;

/**
 * Listener that registers a heartbeat each time the app returns to the foreground.
 */
public final class HeartBeatListener implements FirebaseApp.BackgroundStateChangeListener {
    public final FirebaseApp app;

    public HeartBeatListener(FirebaseApp firebaseApp) {
        this.app = firebaseApp;
    }

    @Override // com.google.firebase.FirebaseApp.BackgroundStateChangeListener
    public final void onBackgroundStateChanged(boolean background) {
        FirebaseApp firebaseApp = this.app;
        String defaultAppName = FirebaseApp.DEFAULT_APP_NAME;
        Objects.requireNonNull(firebaseApp);
        // Going into the background records nothing; only the change back to the foreground
        // registers a heartbeat.
        if (background) {
            return;
        }
        firebaseApp.defaultHeartBeatController.get().registerHeartBeat();
    }
}
