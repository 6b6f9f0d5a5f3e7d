/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.upstream.DataSource): a source of media bytes and
 * the factory that makes one. Nothing is read here, so the stand-in has no read methods.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
