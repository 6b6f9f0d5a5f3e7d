/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.trackselection.TrackSelectionParameters): the
 * player's track selection settings: the overrides (one per track group) and the disabled track types.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Keeps only overrides and disabled track types; ExoPlayer's class also holds video size, bitrate,
 * language and role preferences, has more builder setters such as clearOverride and
 * setOverrideForType, and implements Bundleable.
 */
public class TrackSelectionParameters {

    public static final TrackSelectionParameters DEFAULT_WITHOUT_CONTEXT = new Builder().build();

    public final ImmutableMap<TrackGroup, TrackSelectionOverride> overrides;
    public final ImmutableSet<Integer> disabledTrackTypes;

    protected TrackSelectionParameters(Builder builder) {
        this.overrides = ImmutableMap.copyOf(builder.overrides);
        this.disabledTrackTypes = ImmutableSet.copyOf(builder.disabledTrackTypes);
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    public static class Builder {
        private final LinkedHashMap<TrackGroup, TrackSelectionOverride> overrides = new LinkedHashMap<>();
        private final HashSet<Integer> disabledTrackTypes = new HashSet<>();

        public Builder() {
        }

        protected Builder(TrackSelectionParameters parameters) {
            overrides.putAll(parameters.overrides);
            disabledTrackTypes.addAll(parameters.disabledTrackTypes);
        }

        /** Adds the override, replacing any earlier one for the same track group. */
        public Builder addOverride(TrackSelectionOverride override) {
            overrides.put(override.mediaTrackGroup, override);
            return this;
        }

        public Builder clearOverridesOfType(int trackType) {
            Iterator<TrackSelectionOverride> it = overrides.values().iterator();
            while (it.hasNext()) {
                if (it.next().getType() == trackType) {
                    it.remove();
                }
            }
            return this;
        }

        public Builder setTrackTypeDisabled(int trackType, boolean disabled) {
            if (disabled) {
                disabledTrackTypes.add(trackType);
            } else {
                disabledTrackTypes.remove(trackType);
            }
            return this;
        }

        public TrackSelectionParameters build() {
            return new TrackSelectionParameters(this);
        }
    }
}
