/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.Format): the description of one media track
 * (id, sample MIME type, language, video size), built with Format.Builder and restored by CREATOR.
 */
package com.google.android.exoplayer2;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Only five fields are kept, bundled and compared here; the ExoPlayer Format carries many more
 * (codecs, bitrate, frame rate and others), which this stub drops.
 */
public final class Format implements Bundleable {

    public static final int NO_VALUE = -1;

    public static final Creator<Format> CREATOR = bundle -> new Builder()
            .setId(bundle.getString(key(0)))
            .setSampleMimeType(bundle.getString(key(1)))
            .setLanguage(bundle.getString(key(2)))
            .setWidth(bundle.getInt(key(3), NO_VALUE))
            .setHeight(bundle.getInt(key(4), NO_VALUE))
            .build();

    @Nullable public final String id;
    @Nullable public final String sampleMimeType;
    @Nullable public final String language;
    public final int width;
    public final int height;

    private Format(Builder builder) {
        this.id = builder.id;
        this.sampleMimeType = builder.sampleMimeType;
        this.language = builder.language;
        this.width = builder.width;
        this.height = builder.height;
    }

    /** width * height, or NO_VALUE when either is unknown. */
    public int getPixelCount() {
        return width == NO_VALUE || height == NO_VALUE ? NO_VALUE : width * height;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(key(0), id);
        bundle.putString(key(1), sampleMimeType);
        bundle.putString(key(2), language);
        bundle.putInt(key(3), width);
        bundle.putInt(key(4), height);
        return bundle;
    }

    private static String key(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Format)) {
            return false;
        }
        Format other = (Format) obj;
        return width == other.width && height == other.height && Objects.equals(id, other.id)
                && Objects.equals(sampleMimeType, other.sampleMimeType) && Objects.equals(language, other.language);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, sampleMimeType, language, width, height);
    }

    public static final class Builder {
        private String id;
        private String sampleMimeType;
        private String language;
        private int width = NO_VALUE;
        private int height = NO_VALUE;

        public Builder setId(@Nullable String id) {
            this.id = id;
            return this;
        }

        public Builder setSampleMimeType(@Nullable String sampleMimeType) {
            this.sampleMimeType = sampleMimeType;
            return this;
        }

        public Builder setLanguage(@Nullable String language) {
            this.language = language;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Format build() {
            return new Format(this);
        }
    }
}
