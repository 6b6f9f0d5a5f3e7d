/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.transformer.GlFrameProcessor): one OpenGL step of
 * the frame processing chain, drawing the current frame at its output size.
 */
package com.google.android.exoplayer2.transformer;

import android.util.Size;

public interface GlFrameProcessor {

    Size getOutputSize();

    void drawFrame(long presentationTimeUs) throws FrameProcessingException;

    void release();
}
