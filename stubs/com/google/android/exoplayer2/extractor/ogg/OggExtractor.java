/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.extractor.ogg.OggExtractor): the Ogg container
 * extractor (plain stand-in: reads nothing).
 */
package com.google.android.exoplayer2.extractor.ogg;

import com.google.android.exoplayer2.extractor.Extractor;

public final class OggExtractor implements Extractor {
}
