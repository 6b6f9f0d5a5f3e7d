/*
 * Applies the choices from a track selection dialog to a player for one track type.
 * onTracksSelected starts from the player's current parameters, sets whether that type is
 * disabled, replaces every override of that type with the dialog's overrides, and writes the
 * result back with one setTrackSelectionParameters call.
 */
package app.ui.listeners;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;

import java.util.Iterator;
import java.util.Map;

public final class TrackSelectionCallback implements TrackSelectionDialogBuilder.DialogCallback {
    public final Player player;
    public final int trackType;

    public TrackSelectionCallback(Player player, int trackType) {
        this.player = player;
        this.trackType = trackType;
    }

    @Override
    public final void onTracksSelected(boolean isDisabled, Map overrides) {
        TrackSelectionParameters.Builder builder = player.getTrackSelectionParameters().buildUpon();
        builder.setTrackTypeDisabled(trackType, isDisabled);
        // Clearing before adding means an empty map leaves no overrides of this type.
        builder.clearOverridesOfType(trackType);
        Iterator it = overrides.values().iterator();
        while (it.hasNext()) {
            builder.addOverride((TrackSelectionOverride) it.next());
        }
        player.setTrackSelectionParameters(builder.build());
    }
}
