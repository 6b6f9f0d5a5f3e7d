/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.transformer.Transformer): only what the app's
 * code reaches: its Listener and TransformerPlayerListener, the internal listener that knows which
 * MediaItem is transformed.
 */
package com.google.android.exoplayer2.transformer;

import com.google.android.exoplayer2.MediaItem;

public final class Transformer {

    private Transformer() {
    }

    /** Told when a transformation ends. Every method does nothing unless overridden. */
    public interface Listener {
        default void onTransformationCompleted(MediaItem inputMediaItem, TransformationResult transformationResult) {
        }

        default void onTransformationError(MediaItem inputMediaItem, TransformationException exception) {
        }
    }

    /** The transformer's internal listener for one transformation; mediaItem is the MediaItem transformed. */
    public static final class TransformerPlayerListener {
        public final MediaItem mediaItem;

        public TransformerPlayerListener(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }
    }
}
