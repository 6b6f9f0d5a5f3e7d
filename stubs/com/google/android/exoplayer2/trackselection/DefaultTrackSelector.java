/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.trackselection.DefaultTrackSelector): its
 * parameters (track selection settings plus the viewport) and the per-track info its factories build for
 * video and text tracks.
 */
package com.google.android.exoplayer2.trackselection;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.List;

public final class DefaultTrackSelector {

    /** The track may not be selected. */
    public static final int SELECTION_ELIGIBILITY_NO = 0;

    /** Format support flag: the renderer handles the format. */
    private static final int FORMAT_HANDLED = 4;

    private DefaultTrackSelector() {
    }

    public static final class Parameters extends TrackSelectionParameters {

        public final int viewportWidth;
        public final int viewportHeight;
        public final boolean viewportOrientationMayChange;

        private Parameters(Builder builder) {
            super(builder);
            this.viewportWidth = builder.viewportWidth;
            this.viewportHeight = builder.viewportHeight;
            this.viewportOrientationMayChange = builder.viewportOrientationMayChange;
        }

        @Override
        public Builder buildUpon() {
            return new Builder(this);
        }

        public static final class Builder extends TrackSelectionParameters.Builder {
            private int viewportWidth = Integer.MAX_VALUE;
            private int viewportHeight = Integer.MAX_VALUE;
            private boolean viewportOrientationMayChange = true;

            public Builder() {
            }

            private Builder(Parameters parameters) {
                super(parameters);
                this.viewportWidth = parameters.viewportWidth;
                this.viewportHeight = parameters.viewportHeight;
                this.viewportOrientationMayChange = parameters.viewportOrientationMayChange;
            }

            public Builder setViewportSize(int viewportWidth, int viewportHeight, boolean viewportOrientationMayChange) {
                this.viewportWidth = viewportWidth;
                this.viewportHeight = viewportHeight;
                this.viewportOrientationMayChange = viewportOrientationMayChange;
                return this;
            }

            @Override
            public Parameters build() {
                return new Parameters(this);
            }
        }
    }

    /** One track of a group, as the selector weighs it. */
    public abstract static class TrackInfo {

        /** Builds the info of every track in a group. */
        public interface Factory<T extends TrackInfo> {
            List<T> create(int rendererIndex, TrackGroup trackGroup, int[] formatSupports);
        }

        public final int rendererIndex;
        public final TrackGroup trackGroup;
        public final int trackIndex;
        public final Format format;
        /** The renderer handles the track's format. */
        public final boolean isWithinRendererCapabilities;

        protected TrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex, int formatSupport) {
            this.rendererIndex = rendererIndex;
            this.trackGroup = trackGroup;
            this.trackIndex = trackIndex;
            this.format = trackGroup.getFormat(trackIndex);
            this.isWithinRendererCapabilities = (formatSupport & 0b111) == FORMAT_HANDLED;
        }
    }

    public static final class VideoTrackInfo extends TrackInfo {

        public final Parameters parameters;
        /** How well the renderer handles switching between this and other MIME types. */
        public final int mixedMimeTypeSupport;
        /** The track fits the viewport limit its factory worked out. */
        public final boolean isSuitableForViewport;

        public VideoTrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex, Parameters parameters,
                int formatSupport, int mixedMimeTypeSupport, boolean isSuitableForViewport) {
            super(rendererIndex, trackGroup, trackIndex, formatSupport);
            this.parameters = parameters;
            this.mixedMimeTypeSupport = mixedMimeTypeSupport;
            this.isSuitableForViewport = isSuitableForViewport;
        }
    }

    public static final class TextTrackInfo extends TrackInfo {

        public final Parameters parameters;
        @Nullable public final String selectedAudioLanguage;
        /** The text track is in the language of the selected audio. */
        public final boolean matchesSelectedAudioLanguage;

        public TextTrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex, Parameters parameters,
                int trackFormatSupport, @Nullable String selectedAudioLanguage) {
            super(rendererIndex, trackGroup, trackIndex, trackFormatSupport);
            this.parameters = parameters;
            this.selectedAudioLanguage = selectedAudioLanguage;
            this.matchesSelectedAudioLanguage = selectedAudioLanguage != null && selectedAudioLanguage.equals(format.language);
        }
    }
}
