/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.util.GlUtil): the EGL/GLES helpers the frame
 * processing code calls, done with the platform's EGL14 and GLES20.
 */
package com.google.android.exoplayer2.util;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

public final class GlUtil {

    private static final int EGL_GL_COLORSPACE_KHR = 0x309D;
    private static final int EGL_GL_COLORSPACE_BT2020_PQ_EXT = 0x3340;

    private GlUtil() {
    }

    /** A window surface (8 bits per channel) on the given Surface or SurfaceTexture. */
    public static EGLSurface getEglSurface(EGLDisplay eglDisplay, Object surface) {
        return createWindowSurface(eglDisplay, surface, 8, 8, new int[] {EGL14.EGL_NONE});
    }

    /** A window surface (10-bit colour) that presents in the BT.2020 PQ colour space. */
    public static EGLSurface getEglSurfaceBt2020Pq(EGLDisplay eglDisplay, Object surface) {
        return createWindowSurface(eglDisplay, surface, 10, 2,
                new int[] {EGL_GL_COLORSPACE_KHR, EGL_GL_COLORSPACE_BT2020_PQ_EXT, EGL14.EGL_NONE});
    }

    /** Makes the context current on the surface and directs drawing into the framebuffer at the given size. */
    public static void focusFramebuffer(EGLDisplay eglDisplay, EGLContext eglContext, EGLSurface eglSurface,
            int framebuffer, int width, int height) {
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new IllegalStateException("eglMakeCurrent failed: " + EGL14.eglGetError());
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, width, height);
    }

    /** Makes the context current and directs drawing onto the surface itself. */
    public static void focusEglSurface(EGLDisplay eglDisplay, EGLContext eglContext, EGLSurface eglSurface,
            int width, int height) {
        focusFramebuffer(eglDisplay, eglContext, eglSurface, 0, width, height);
    }

    /** Clears the current output to transparent black. */
    public static void clearOutputFrame() {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClearDepthf(1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    /** Releases the context and the display connection. */
    public static void destroyEglContext(EGLDisplay eglDisplay, EGLContext eglContext) {
        if (eglDisplay == null) {
            return;
        }
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (eglContext != null && !EGL14.eglDestroyContext(eglDisplay, eglContext)) {
            throw new IllegalStateException("eglDestroyContext failed: " + EGL14.eglGetError());
        }
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(eglDisplay);
    }

    private static EGLSurface createWindowSurface(EGLDisplay eglDisplay, Object surface, int colorBits, int alphaBits,
            int[] surfaceAttributes) {
        int[] configAttributes = {
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT,
                EGL14.EGL_RED_SIZE, colorBits,
                EGL14.EGL_GREEN_SIZE, colorBits,
                EGL14.EGL_BLUE_SIZE, colorBits,
                EGL14.EGL_ALPHA_SIZE, alphaBits,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] configCount = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, configAttributes, 0, configs, 0, 1, configCount, 0) || configCount[0] == 0) {
            throw new IllegalStateException("eglChooseConfig failed: " + EGL14.eglGetError());
        }
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, surfaceAttributes, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("eglCreateWindowSurface failed: " + EGL14.eglGetError());
        }
        return eglSurface;
    }
}
