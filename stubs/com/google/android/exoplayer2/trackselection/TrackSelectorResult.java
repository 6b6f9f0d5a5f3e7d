/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.trackselection.TrackSelectorResult): the result of
 * a track selection, with the tracks it gives the player.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Tracks;

public final class TrackSelectorResult {

    public final Tracks tracks;

    public TrackSelectorResult(Tracks tracks) {
        this.tracks = tracks;
    }
}
