/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.Tracks): the track groups a player currently has.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Holds TrackGroups here; ExoPlayer's Tracks holds Tracks.Group entries.
 */
public final class Tracks {

    public static final Tracks EMPTY = new Tracks(ImmutableList.of());

    private final ImmutableList<TrackGroup> groups;

    public Tracks(List<TrackGroup> groups) {
        this.groups = ImmutableList.copyOf(groups);
    }

    public ImmutableList<TrackGroup> getGroups() {
        return groups;
    }
}
