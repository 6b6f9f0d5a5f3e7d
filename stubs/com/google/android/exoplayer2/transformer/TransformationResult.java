/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.transformer.TransformationResult): what a finished
 * transformation produced (duration and file size; -1 when unknown).
 */
package com.google.android.exoplayer2.transformer;

public final class TransformationResult {

    public final long durationMs;
    public final long fileSizeBytes;

    public TransformationResult(long durationMs, long fileSizeBytes) {
        this.durationMs = durationMs;
        this.fileSizeBytes = fileSizeBytes;
    }
}
