/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.audio.AudioAttributes): how the played audio is
 * meant to be used (content type, flags, usage).
 */
package com.google.android.exoplayer2.audio;

/**
 * Lacks ExoPlayer's allowedCapturePolicy field and its builder setter.
 */
public final class AudioAttributes {

    public static final AudioAttributes DEFAULT = new Builder().build();

    public final int contentType;
    public final int flags;
    public final int usage;

    private AudioAttributes(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }

    public static final class Builder {
        private int contentType;
        private int flags;
        private int usage = 1;

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(contentType, flags, usage);
        }
    }
}
