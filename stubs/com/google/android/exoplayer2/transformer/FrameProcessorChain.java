/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.transformer.FrameProcessorChain), under the field
 * names the app's compiled pieces use: the GL frame processors (k) applied in turn to each frame of the input
 * SurfaceTexture (i), each into its framebuffer (l) and the last onto the output surface (q, as EGL surface r).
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
    public static final class a_2 {
        private final EGLDisplay eglDisplay;
        private final EGLContext eglContext;
        private final Object surface;
        private final int width;
        private final int height;
        @Nullable private EGLSurface eglSurface;

        public a_2(EGLDisplay eglDisplay, EGLContext eglContext, Object surface, int width, int height) {
            this.eglDisplay = eglDisplay;
            this.eglContext = eglContext;
            this.surface = surface;
            this.width = width;
            this.height = height;
        }

        /** Runs the render on the debug surface and shows the result there. */
        public synchronized void a(Runnable renderRunnable) {
            if (eglSurface == null) {
                eglSurface = GlUtil.getEglSurface(eglDisplay, surface);
            }
            GlUtil.focusEglSurface(eglDisplay, eglContext, eglSurface, width, height);
            renderRunnable.run();
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        }
    }

    /** The output is HDR (BT.2020 PQ). */
    public final boolean a;
    public final EGLDisplay b;
    public final EGLContext c;
    /** Offset subtracted from input timestamps, in microseconds. */
    public final long e;
    /** Frames registered and not yet processed. */
    public final AtomicInteger g = new AtomicInteger();
    public final SurfaceTexture i;
    public final float[] j = new float[16];
    public final ImmutableList<GlFrameProcessor> k;
    public final int[] l;
    public final Listener m;
    /** Set on the first error; no frame is drawn after that. */
    public final AtomicBoolean n = new AtomicBoolean();
    public final int o;
    public final int p;
    @Nullable public Object q;
    @Nullable public EGLSurface r;
    @Nullable public a_2 s;

    public FrameProcessorChain(boolean enableHdr, EGLDisplay eglDisplay, EGLContext eglContext, long streamOffsetUs,
            SurfaceTexture inputSurfaceTexture, List<GlFrameProcessor> frameProcessors, int[] framebuffers,
            int outputWidth, int outputHeight, Listener listener) {
        this.a = enableHdr;
        this.b = eglDisplay;
        this.c = eglContext;
        this.e = streamOffsetUs;
        this.i = inputSurfaceTexture;
        this.k = ImmutableList.copyOf(frameProcessors);
        this.l = framebuffers;
        this.o = outputWidth;
        this.p = outputHeight;
        this.m = listener;
    }

    /** Clears the output before a processor draws. */
    public static void a() {
        GlUtil.clearOutputFrame();
    }
}
