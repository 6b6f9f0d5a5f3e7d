/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.MediaItem): the item a player plays (its URI),
 * and the clipping settings that can be stored in and restored from a Bundle (a(int) is a field's bundle key).
 */
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Bundle;

import java.util.Objects;

public final class MediaItem {

    public final String mediaId;
    public final LocalConfiguration localConfiguration;

    private MediaItem(String mediaId, LocalConfiguration localConfiguration) {
        this.mediaId = mediaId;
        this.localConfiguration = localConfiguration;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem("", new LocalConfiguration(uri));
    }

    @Override
    public boolean equals(Object obj) {
        // Only the media ID and the URI are compared, unlike ExoPlayer, whose MediaItem also
        // compares the rest of the local configuration, clipping, live configuration and metadata.
        return obj instanceof MediaItem && mediaId.equals(((MediaItem) obj).mediaId)
                && localConfiguration.uri.equals(((MediaItem) obj).localConfiguration.uri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mediaId, localConfiguration.uri);
    }

    public static final class LocalConfiguration {
        public final Uri uri;

        LocalConfiguration(Uri uri) {
            this.uri = uri;
        }
    }

    public static class ClippingConfiguration implements Bundleable {

        public final long startPositionMs;
        public final long endPositionMs;
        public final boolean relativeToLiveWindow;
        public final boolean relativeToDefaultPosition;
        public final boolean startsAtKeyFrame;

        ClippingConfiguration(Builder builder) {
            this.startPositionMs = builder.startPositionMs;
            this.endPositionMs = builder.endPositionMs;
            this.relativeToLiveWindow = builder.relativeToLiveWindow;
            this.relativeToDefaultPosition = builder.relativeToDefaultPosition;
            this.startsAtKeyFrame = builder.startsAtKeyFrame;
        }

        /** Bundle key of field 0 (start), 1 (end), 2 (relative to live window), 3 (relative to default), 4 (key frame). */
        public static String keyForField(int field) {
            return Integer.toString(field, Character.MAX_RADIX);
        }

        @Override
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putLong(keyForField(0), startPositionMs);
            bundle.putLong(keyForField(1), endPositionMs);
            bundle.putBoolean(keyForField(2), relativeToLiveWindow);
            bundle.putBoolean(keyForField(3), relativeToDefaultPosition);
            bundle.putBoolean(keyForField(4), startsAtKeyFrame);
            return bundle;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ClippingConfiguration)) {
                return false;
            }
            ClippingConfiguration other = (ClippingConfiguration) obj;
            return startPositionMs == other.startPositionMs && endPositionMs == other.endPositionMs
                    && relativeToLiveWindow == other.relativeToLiveWindow
                    && relativeToDefaultPosition == other.relativeToDefaultPosition
                    && startsAtKeyFrame == other.startsAtKeyFrame;
        }

        @Override
        public int hashCode() {
            return Objects.hash(startPositionMs, endPositionMs, relativeToLiveWindow, relativeToDefaultPosition, startsAtKeyFrame);
        }

        public static final class Builder {
            private long startPositionMs;
            private long endPositionMs = Long.MIN_VALUE;
            private boolean relativeToLiveWindow;
            private boolean relativeToDefaultPosition;
            private boolean startsAtKeyFrame;

            /**
             * No range check is made here, unlike ExoPlayer, which rejects a negative start
             * position.
             */
            public Builder setStartPositionMs(long startPositionMs) {
                this.startPositionMs = startPositionMs;
                return this;
            }

            /**
             * No range check is made here, unlike ExoPlayer, which accepts only a value of zero or
             * more, or Long.MIN_VALUE for the end of the source.
             */
            public Builder setEndPositionMs(long endPositionMs) {
                this.endPositionMs = endPositionMs;
                return this;
            }

            public Builder setRelativeToLiveWindow(boolean relativeToLiveWindow) {
                this.relativeToLiveWindow = relativeToLiveWindow;
                return this;
            }

            public Builder setRelativeToDefaultPosition(boolean relativeToDefaultPosition) {
                this.relativeToDefaultPosition = relativeToDefaultPosition;
                return this;
            }

            public Builder setStartsAtKeyFrame(boolean startsAtKeyFrame) {
                this.startsAtKeyFrame = startsAtKeyFrame;
                return this;
            }

            public ClippingProperties buildClippingProperties() {
                return new ClippingProperties(this);
            }
        }
    }

    public static final class ClippingProperties extends ClippingConfiguration {
        ClippingProperties(Builder builder) {
            super(builder);
        }
    }
}
