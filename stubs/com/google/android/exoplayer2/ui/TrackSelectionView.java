/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.ui.TrackSelectionView): the view in the track
 * selection dialog. It holds the user's choice (whether the track type is off, and the override per track group);
 * TrackInfo is one listed track (getFormat() its format).
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackSelectionView extends LinearLayout {

    /** One listed track: the track at trackIndex of group. */
    public static final class TrackInfo {
        public final TrackGroup group;
        public final int trackIndex;

        public TrackInfo(TrackGroup group, int trackIndex) {
            this.group = group;
            this.trackIndex = trackIndex;
        }

        public Format getFormat() {
            return group.getFormat(trackIndex);
        }
    }

    public boolean isDisabled;
    public final Map<TrackGroup, TrackSelectionOverride> overrides = new LinkedHashMap<>();

    public TrackSelectionView(Context context) {
        this(context, null);
    }

    public TrackSelectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean getIsDisabled() {
        return isDisabled;
    }

    public Map<TrackGroup, TrackSelectionOverride> getOverrides() {
        return overrides;
    }
}
