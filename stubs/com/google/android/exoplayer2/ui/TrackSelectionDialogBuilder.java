/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder): builds the track
 * selection dialog; callback is the callback told of the user's choice
 * (app.ui.listeners.TrackSelectionConfirmListener hands it the choice on the positive button).
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;

import java.util.Map;

public final class TrackSelectionDialogBuilder {

    /** Told of the chosen tracks: whether the type is switched off, and the override per track group. */
    public interface DialogCallback {
        void onTracksSelected(boolean isDisabled, Map<TrackGroup, TrackSelectionOverride> overrides);
    }

    public final Context context;
    public final CharSequence title;
    public final DialogCallback callback;

    public TrackSelectionDialogBuilder(Context context, CharSequence title, DialogCallback callback) {
        this.context = context;
        this.title = title;
        this.callback = callback;
    }
}
