package ui.events;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Serves three callback interfaces. Only onMarkerClick reads kind; invoke and onComplete each
 * cast target to one fixed type.
 */
public final class MultiEventListener implements ListenerSet.Event, OnCompleteListener, GoogleMap.OnMarkerClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Kind 2 expects a SignUpProfileFragment; any other value expects a UserProfileFragment.
        // Both branches return true, which consumes the marker click.
        switch (kind) {
            case 2:
                ((SignUpProfileFragment) target).onLocationPicker();
                return true;
            default:
                ((UserProfileFragment) target).onLocationPicker();
                return true;
        }
    }

    public MultiEventListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void invoke(Object listener) {
        ((Player.Listener) listener).onPlayerError(((PlaybackSnapshot) target).playbackError);
    }

    @Override
    public final void onComplete(Task task) {
        ((com.google.firebase.messaging.WithinAppServiceConnection.BindRequest) target).finish();
    }
}
