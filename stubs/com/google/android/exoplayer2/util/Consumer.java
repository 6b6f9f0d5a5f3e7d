/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.util.Consumer): takes one value.
 */
package com.google.android.exoplayer2.util;

public interface Consumer<T> {
    void accept(T t);
}
