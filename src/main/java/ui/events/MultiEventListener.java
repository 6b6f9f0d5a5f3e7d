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
 * Serves three callback interfaces. Only onMarkerClick reads target; invoke and onComplete each
 * cast notNull to one fixed type.
 */
public final class MultiEventListener implements ListenerSet.Event, OnCompleteListener, GoogleMap.OnMarkerClickListener {
    public final int target;
    public final Object notNull;

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Target 2 expects a SignUpProfileFragment; any other value expects a UserProfileFragment.
        // Both branches return true, which consumes the marker click.
        switch (target) {
            case 2:
                ((SignUpProfileFragment) notNull).onLocationPicker();
                return true;
            default:
                ((UserProfileFragment) notNull).onLocationPicker();
                return true;
        }
    }

    public MultiEventListener(Object notNull, int target) {
        this.target = target;
        this.notNull = notNull;
    }

    @Override
    public final void invoke(Object listener) {
        ((Player.Listener) listener).onPlayerError(((PlaybackSnapshot) notNull).playbackError);
    }

    @Override
    public final void onComplete(Task task) {
        ((com.google.firebase.messaging.WithinAppServiceConnection.BindRequest) notNull).finish();
    }
}
