/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.transformer.FrameProcessingException): a failure
 * while processing a frame, with the frame's presentation time when known.
 */
package com.google.android.exoplayer2.transformer;

public final class FrameProcessingException extends Exception {

    /** Presentation time of the frame that failed, in microseconds, or Long.MIN_VALUE + 1 when not known. */
    public final long presentationTimeUs;

    public FrameProcessingException(Throwable cause) {
        this(cause, -9223372036854775807L);
    }

    public FrameProcessingException(Throwable cause, long presentationTimeUs) {
        super(cause);
        this.presentationTimeUs = presentationTimeUs;
    }
}
