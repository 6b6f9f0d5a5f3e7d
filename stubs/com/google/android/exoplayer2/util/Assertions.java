/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.util.Assertions): state checks that throw
 * IllegalStateException.
 */
package com.google.android.exoplayer2.util;

/**
 * Checks always run here, unlike ExoPlayer, which skips them when its assertions are disabled.
 */
public final class Assertions {

    private Assertions() {
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static <T> T checkStateNotNull(T reference) {
        if (reference == null) {
            throw new IllegalStateException();
        }
        return reference;
    }
}
