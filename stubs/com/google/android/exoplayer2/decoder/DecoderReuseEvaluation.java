/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.decoder.DecoderReuseEvaluation): whether a decoder
 * could be kept when the input format changed from oldFormat to newFormat.
 */
package com.google.android.exoplayer2.decoder;

import com.google.android.exoplayer2.Format;

public final class DecoderReuseEvaluation {

    public final String decoderName;
    public final Format oldFormat;
    public final Format newFormat;
    public final int result;

    public DecoderReuseEvaluation(String decoderName, Format oldFormat, Format newFormat, int result) {
        this.decoderName = decoderName;
        this.oldFormat = oldFormat;
        this.newFormat = newFormat;
        this.result = result;
    }
}
