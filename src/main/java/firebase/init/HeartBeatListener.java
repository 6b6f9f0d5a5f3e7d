/*
 * Listens for changes in background state and registers a heartbeat with the app's default
 * heartbeat controller whenever the app comes to the foreground.
 */
package firebase.init;

import com.google.firebase.FirebaseApp;

import java.util.Objects;

public final class HeartBeatListener implements FirebaseApp.BackgroundStateChangeListener {
    public final FirebaseApp app;

    public HeartBeatListener(FirebaseApp firebaseApp) {
        this.app = firebaseApp;
    }

    @Override
    public final void onBackgroundStateChanged(boolean background) {
        Objects.requireNonNull(app);
        // A change to background does nothing.
        if (background) {
            return;
        }
        app.defaultHeartBeatController.get().registerHeartBeat();
    }
}
