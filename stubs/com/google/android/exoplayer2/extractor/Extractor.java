/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.extractor.Extractor): reads one container format.
 * Nothing is read or decoded here, so the stand-in has no read methods.
 */
package com.google.android.exoplayer2.extractor;

public interface Extractor {
}
