/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.source.LoadEventInfo): which load a load event
 * is about (its task id and URI).
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public final class LoadEventInfo {

    public final long loadTaskId;
    public final Uri uri;

    public LoadEventInfo(long loadTaskId, Uri uri) {
        this.loadTaskId = loadTaskId;
        this.uri = uri;
    }
}
