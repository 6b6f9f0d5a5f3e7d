package ui.events;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.BottomSheetCommentAdapter;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Serves three callback interfaces. Only invoke and onMapClick read target, and notNull must match
 * the type the chosen branch casts to.
 */
public final class CommentSelectionListener implements ListenerSet.Event, BottomSheetCommentAdapter.OnCommentSelection,
        GoogleMap.OnMapClickListener {
    public final int target;
    public final Object notNull;

    @Override
    public final void invoke(Object listener) {
        // Target 0 expects a PlaybackSnapshot with a Player.Listener. Any other target expects
        // notNull to be the EventTime passed to an AnalyticsListener.
        switch (target) {
            case 0:
                ((Player.Listener) listener).onTracksChanged(((PlaybackSnapshot) notNull).trackSelectorResult.tracks);
                return;
            default:
                ((AnalyticsListener) listener).onDrmKeysRestored((AnalyticsListener.EventTime) notNull);
                return;
        }
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        // Map clicks use target 3 for the sign-up fragment, while MultiEventListener's marker
        // clicks use 2.
        switch (target) {
            case 3:
                ((SignUpProfileFragment) notNull).onLocationPicker();
                return;
            default:
                ((UserProfileFragment) notNull).onLocationPicker();
                return;
        }
    }

    public CommentSelectionListener(Object notNull, int target) {
        this.target = target;
        this.notNull = notNull;
    }

    @Override
    public final void onSelect(boolean exists) {
        BottomCommentSheetDialog.CommentsResponse listener = (BottomCommentSheetDialog.CommentsResponse) notNull;
        // Calls showKeyboard(false) only when no comment exists. Otherwise it does nothing.
        if (!exists) {
            listener.sheetDialog.showKeyboard(false);
        }
    }
}
