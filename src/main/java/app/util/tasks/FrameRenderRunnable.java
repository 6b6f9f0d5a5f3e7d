package app.util.tasks;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.util.Size;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.exoplayer2.transformer.FrameProcessingException;
import com.google.android.exoplayer2.transformer.FrameProcessorChain;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.GlUtil;
import com.google.common.collect.Iterables;

import it.qualebex.qualebex.ui.content.comments.CommentsFragment;

import transformer.FrameRenderCallback;
import transformer.SingleFrameGlShaderProgram;

/**
 * type 0 completes a delayed progress-bar hide, 1 renders one frame, 2 expects a b_2, and any
 * other value a CommentsFragment.
 */
public final class FrameRenderRunnable implements Runnable {
    public final int type;
    public final Object target;

    public FrameRenderRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        boolean counted = false;
        switch (this.type) {
            case 0:
                ContentLoadingProgressBar contentLoadingProgressBar = (ContentLoadingProgressBar) this.target;
                // Clearing both fields lets the next show and hide start from scratch.
                ProgressBarFields.set(contentLoadingProgressBar, "mPostedHide", false);
                ProgressBarFields.set(contentLoadingProgressBar, "mStartTime", -1L);
                contentLoadingProgressBar.setVisibility(View.GONE);
                return;
            case 1:
                // Renders the next input frame through all processors to the output surface
                FrameProcessorChain frameProcessorChain = (FrameProcessorChain) this.target;
                // Nothing is drawn once n is true. n is checked again before each intermediate
                // processor and set on the first error.
                if (!frameProcessorChain.n.get()) {
                    // presentationTimeUs keeps this sentinel when the failure comes before a
                    // timestamp is read, and is passed with the error.
                    long presentationTimeUs = -9223372036854775807L;
                    try {
                        // Must run on the thread named "Transformer:FrameProcessorChain". On any
                        // other thread the check throws and the error path runs.
                        Assertions.checkState(Thread.currentThread().getName().equals("Transformer:FrameProcessorChain"));
                        // The output EGL surface is created on the first frame, with the BT.2020
                        // PQ variant chosen when a is true.
                        if (frameProcessorChain.r == null) {
                            Assertions.checkStateNotNull(frameProcessorChain.q);
                            frameProcessorChain.r = frameProcessorChain.a ? GlUtil.getEglSurfaceBt2020Pq(frameProcessorChain.b, frameProcessorChain.q) : GlUtil.getEglSurface(frameProcessorChain.b, frameProcessorChain.q);
                        }
                        frameProcessorChain.i.updateTexImage();
                        long timestamp = frameProcessorChain.i.getTimestamp();
                        // getTimestamp() is in nanoseconds. Dividing by 1000 gives microseconds
                        // before e is subtracted: 5,000,000 ns with e 1,000 gives 4,000.
                        presentationTimeUs = (timestamp / 1000) - frameProcessorChain.e;
                        frameProcessorChain.i.getTransformMatrix(frameProcessorChain.j);
                        // The cast requires k to be non-empty with a SingleFrameGlShaderProgram
                        // first. Only that processor receives the texture transform.
                        SingleFrameGlShaderProgram singleFrameGlShaderProgram = (SingleFrameGlShaderProgram) frameProcessorChain.k.get(0);
                        float[] textureTransform = frameProcessorChain.j;
                        Assertions.checkStateNotNull(singleFrameGlShaderProgram.glProgram);
                        singleFrameGlShaderProgram.glProgram.setFloatsUniform("uTexTransform", textureTransform);
                        // Every processor but the last draws into its framebuffer l[index] at its
                        // own output size. The last one draws to the output surface.
                        for (int index = 0; index < frameProcessorChain.k.size() - 1; index++) {
                            if (!frameProcessorChain.n.get()) {
                                Size outputSize = frameProcessorChain.k.get(index).getOutputSize();
                                GlUtil.focusFramebuffer(frameProcessorChain.b, frameProcessorChain.c, frameProcessorChain.r, frameProcessorChain.l[index], outputSize.getWidth(), outputSize.getHeight());
                                FrameProcessorChain.a();
                                frameProcessorChain.k.get(index).drawFrame(presentationTimeUs);
                            } else {
                                return;
                            }
                        }
                        GlUtil.focusEglSurface(frameProcessorChain.b, frameProcessorChain.c, frameProcessorChain.r, frameProcessorChain.o, frameProcessorChain.p);
                        FrameProcessorChain.a();
                        Iterables.getLast(frameProcessorChain.k).drawFrame(presentationTimeUs);
                        // The surface gets the raw nanosecond timestamp, not the shifted
                        // presentationTimeUs.
                        EGLExt.eglPresentationTimeANDROID(frameProcessorChain.b, frameProcessorChain.r, timestamp);
                        EGL14.eglSwapBuffers(frameProcessorChain.b, frameProcessorChain.r);
                        FrameProcessorChain.a_2 debugSurfaceView = frameProcessorChain.s;
                        if (debugSurfaceView != null) {
                            debugSurfaceView.a(new FrameRenderCallback(frameProcessorChain, presentationTimeUs));
                        }
                        // g must be positive before this decrement. Otherwise checkState throws
                        // and the error path runs.
                        if (frameProcessorChain.g.getAndDecrement() > 0) {
                            counted = true;
                        }
                        Assertions.checkState(counted);
                        return;
                    } catch (FrameProcessingException | RuntimeException e) {
                        // getAndSet reports only the first error. Later failures are dropped once
                        // n is true.
                        if (!frameProcessorChain.n.getAndSet(true)) {
                            frameProcessorChain.m.onFrameProcessingError(e instanceof FrameProcessingException ? (FrameProcessingException) e : new FrameProcessingException(e, presentationTimeUs));
                            return;
                        }
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                ((com.google.android.exoplayer2.ui.b_2) this.target).k(2);
                return;
            default:
                CommentsFragment commentsFragment = (CommentsFragment) this.target;
                commentsFragment.showKeyboard(false);
                return;
        }
    }
}
