/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.source.MediaLoadData): what kind of data a load
 * brings (data type and track type).
 */
package com.google.android.exoplayer2.source;

public final class MediaLoadData {

    public final int dataType;
    public final int trackType;

    public MediaLoadData(int dataType, int trackType) {
        this.dataType = dataType;
        this.trackType = trackType;
    }
}
