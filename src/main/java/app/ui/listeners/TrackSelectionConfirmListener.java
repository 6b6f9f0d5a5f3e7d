/*
 * Relays a track selection dialog's button click: it reads the disabled flag and overrides from
 * the TrackSelectionView and passes them to the builder's callback. The button index is ignored,
 * and builder.callback must be set before the click.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.ui.TrackSelectionView;

public final class TrackSelectionConfirmListener implements DialogInterface.OnClickListener {
    public final TrackSelectionDialogBuilder builder;
    public final TrackSelectionView trackSelectionView;

    public TrackSelectionConfirmListener(TrackSelectionDialogBuilder builder, TrackSelectionView trackSelectionView) {
        this.builder = builder;
        this.trackSelectionView = trackSelectionView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        builder.callback.onTracksSelected(trackSelectionView.getIsDisabled(), trackSelectionView.getOverrides());
    }
}
