/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.trackselection.TrackSelectionOverride): forces the
 * selection of the given tracks of one track group.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Does not implement Bundleable, unlike ExoPlayer's class, so an override here has no toBundle or
 * CREATOR.
 */
public final class TrackSelectionOverride {

    public final TrackGroup mediaTrackGroup;
    public final ImmutableList<Integer> trackIndices;

    public TrackSelectionOverride(TrackGroup mediaTrackGroup, int trackIndex) {
        this(mediaTrackGroup, ImmutableList.of(trackIndex));
    }

    public TrackSelectionOverride(TrackGroup mediaTrackGroup, List<Integer> trackIndices) {
        for (int index : trackIndices) {
            if (index < 0 || index >= mediaTrackGroup.length) {
                throw new IndexOutOfBoundsException("Track index " + index + " not in group of " + mediaTrackGroup.length);
            }
        }
        this.mediaTrackGroup = mediaTrackGroup;
        this.trackIndices = ImmutableList.copyOf(trackIndices);
    }

    /** The track type of the group (1 audio, 2 video, 3 text). */
    public int getType() {
        return mediaTrackGroup.type;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TrackSelectionOverride && mediaTrackGroup.equals(((TrackSelectionOverride) obj).mediaTrackGroup)
                && trackIndices.equals(((TrackSelectionOverride) obj).trackIndices);
    }

    @Override
    public int hashCode() {
        return mediaTrackGroup.hashCode() + 31 * trackIndices.hashCode();
    }
}
