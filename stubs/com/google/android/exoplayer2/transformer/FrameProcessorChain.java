/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.transformer.FrameProcessorChain), with the fields
 * the app's code uses: the GL frame processors applied in turn to each frame of the input
 * SurfaceTexture, each into its framebuffer and the last onto the output surface (as outputEglSurface).
 * Frames are rendered on the thread "Transformer:FrameProcessorChain" (app.util.tasks.FrameRenderRunnable type 1)
 * and the chain is released there too (app.util.tasks.ProgressHideReleaseRunnable type 1).
 */
package com.google.android.exoplayer2.transformer;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.GlUtil;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class FrameProcessorChain {

    /** Frames of input that may wait for processing at once. */
    public static final int u = 1;

    /** Told of the first error while processing. */
    public interface Listener {
        void onFrameProcessingError(FrameProcessingException exception);
    }

    /** Draws each processed frame a second time onto a debug surface, when one is set. */
    public static final class SurfaceViewWrapper {
        private final EGLDisplay eglDisplay;
        private final EGLContext eglContext;
        private final Object surface;
        private final int width;
        private final int height;
        @Nullable private EGLSurface eglSurface;

        public SurfaceViewWrapper(EGLDisplay eglDisplay, EGLContext eglContext, Object surface, int width, int height) {
            this.eglDisplay = eglDisplay;
            this.eglContext = eglContext;
            this.surface = surface;
            this.width = width;
            this.height = height;
        }

        /** Runs the render on the debug surface and shows the result there. */
        public synchronized void maybeRenderToSurfaceView(Runnable renderRunnable) {
            if (eglSurface == null) {
                eglSurface = GlUtil.getEglSurface(eglDisplay, surface);
            }
            GlUtil.focusEglSurface(eglDisplay, eglContext, eglSurface, width, height);
            renderRunnable.run();
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        }
    }

    /** The output is HDR (BT.2020 PQ). */
    public final boolean enableExperimentalHdrEditing;
    public final EGLDisplay eglDisplay;
    public final EGLContext eglContext;
    /** Offset subtracted from input timestamps, in microseconds. */
    public final long streamOffsetUs;
    /** Frames registered and not yet processed. */
    public final AtomicInteger pendingFrameCount = new AtomicInteger();
    public final SurfaceTexture inputSurfaceTexture;
    public final float[] textureTransformMatrix = new float[16];
    public final ImmutableList<GlFrameProcessor> frameProcessors;
    public final int[] framebuffers;
    public final Listener listener;
    /** Set on the first error; no frame is drawn after that. */
    public final AtomicBoolean stopProcessing = new AtomicBoolean();
    public final int outputWidth;
    public final int outputHeight;
    @Nullable public Object outputSurface;
    @Nullable public EGLSurface outputEglSurface;
    @Nullable public SurfaceViewWrapper debugSurfaceViewWrapper;

    public FrameProcessorChain(boolean enableHdr, EGLDisplay eglDisplay, EGLContext eglContext, long streamOffsetUs,
            SurfaceTexture inputSurfaceTexture, List<GlFrameProcessor> frameProcessors, int[] framebuffers,
            int outputWidth, int outputHeight, Listener listener) {
        this.enableExperimentalHdrEditing = enableHdr;
        this.eglDisplay = eglDisplay;
        this.eglContext = eglContext;
        this.streamOffsetUs = streamOffsetUs;
        this.inputSurfaceTexture = inputSurfaceTexture;
        this.frameProcessors = ImmutableList.copyOf(frameProcessors);
        this.framebuffers = framebuffers;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.listener = listener;
    }

    /** Clears the output before a processor draws. */
    public static void clearOutputFrame() {
        GlUtil.clearOutputFrame();
    }
}
