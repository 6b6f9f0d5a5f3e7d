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
 * Serves three callback interfaces. Only invoke and onMapClick read kind, and target must match
 * the type the chosen branch casts to.
 */
public final class CommentSelectionListener implements ListenerSet.Event, BottomSheetCommentAdapter.OnCommentSelection,
        GoogleMap.OnMapClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void invoke(Object listener) {
        // Kind 0 expects a PlaybackSnapshot with a Player.Listener. Any other kind expects
        // target to be the EventTime passed to an AnalyticsListener.
        switch (kind) {
            case 0:
                ((Player.Listener) listener).onTracksChanged(((PlaybackSnapshot) target).trackSelectorResult.tracks);
                return;
            default:
                ((AnalyticsListener) listener).onDrmKeysRestored((AnalyticsListener.EventTime) target);
                return;
        }
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        // Map clicks use kind 3 for the sign-up fragment, while MultiEventListener's marker
        // clicks use 2.
        switch (kind) {
            case 3:
                ((SignUpProfileFragment) target).onLocationPicker();
                return;
            default:
                ((UserProfileFragment) target).onLocationPicker();
                return;
        }
    }

    public CommentSelectionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSelect(boolean exists) {
        BottomCommentSheetDialog.CommentsResponse listener = (BottomCommentSheetDialog.CommentsResponse) target;
        // Calls showKeyboard(false) only when no comment exists. Otherwise it does nothing.
        if (!exists) {
            listener.sheetDialog.showKeyboard(false);
        }
    }
}
