/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.transformer.TransformationException): a failed
 * transformation with its error code.
 */
package com.google.android.exoplayer2.transformer;

import androidx.annotation.Nullable;

public final class TransformationException extends Exception {

    public final int errorCode;

    public TransformationException(@Nullable String message, @Nullable Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
