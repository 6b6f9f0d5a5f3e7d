/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.decoder.DecoderCounters): counts of a decoder's work.
 */
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {
    public int decoderInitCount;
    public int decoderReleaseCount;
    public int renderedOutputBufferCount;
    public int droppedBufferCount;
}
