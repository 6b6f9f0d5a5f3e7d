package app.util.tasks;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.util.Size;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.exoplayer2.transformer.FrameProcessingException;
import com.google.android.exoplayer2.transformer.FrameProcessorChain;
import com.google.android.exoplayer2.ui.StyledPlayerControlViewLayoutManager;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.GlUtil;
import com.google.common.collect.Iterables;

import it.qualebex.qualebex.ui.content.comments.CommentsFragment;

import transformer.FrameRenderCallback;
import transformer.SingleFrameGlShaderProgram;

/**
 * type 0 completes a delayed progress-bar hide, 1 renders one frame, 2 expects a
 * StyledPlayerControlViewLayoutManager, and any other value a CommentsFragment.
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
                // Nothing is drawn once stopProcessing is true. It is checked again before each
                // intermediate processor and set on the first error.
                if (!frameProcessorChain.stopProcessing.get()) {
                    // presentationTimeUs keeps this sentinel when the failure comes before a
                    // timestamp is read, and is passed with the error.
                    long presentationTimeUs = -9223372036854775807L;
                    try {
                        // Must run on the thread named "Transformer:FrameProcessorChain". On any
                        // other thread the check throws and the error path runs.
                        Assertions.checkState(Thread.currentThread().getName().equals("Transformer:FrameProcessorChain"));
                        // The output EGL surface is created on the first frame, with the BT.2020
                        // PQ variant chosen when enableExperimentalHdrEditing is true.
                        if (frameProcessorChain.outputEglSurface == null) {
                            Assertions.checkStateNotNull(frameProcessorChain.outputSurface);
                            frameProcessorChain.outputEglSurface = frameProcessorChain.enableExperimentalHdrEditing ? GlUtil.getEglSurfaceBt2020Pq(frameProcessorChain.eglDisplay, frameProcessorChain.outputSurface) : GlUtil.getEglSurface(frameProcessorChain.eglDisplay, frameProcessorChain.outputSurface);
                        }
                        frameProcessorChain.inputSurfaceTexture.updateTexImage();
                        long timestamp = frameProcessorChain.inputSurfaceTexture.getTimestamp();
                        // getTimestamp() is in nanoseconds. Dividing by 1000 gives microseconds
                        // before streamOffsetUs is subtracted: 5,000,000 ns with an offset of 1,000
                        // gives presentationTimeUs 4,000.
                        presentationTimeUs = (timestamp / 1000) - frameProcessorChain.streamOffsetUs;
                        frameProcessorChain.inputSurfaceTexture.getTransformMatrix(frameProcessorChain.textureTransformMatrix);
                        // The cast requires frameProcessors to be non-empty with a SingleFrameGlShaderProgram
                        // first. Only that processor receives the texture transform.
                        SingleFrameGlShaderProgram singleFrameGlShaderProgram = (SingleFrameGlShaderProgram) frameProcessorChain.frameProcessors.get(0);
                        float[] textureTransform = frameProcessorChain.textureTransformMatrix;
                        Assertions.checkStateNotNull(singleFrameGlShaderProgram.glProgram);
                        singleFrameGlShaderProgram.glProgram.setFloatsUniform("uTexTransform", textureTransform);
                        // Every processor but the last draws into its framebuffers[index] at its own
                        // output size. The last one draws to the output surface.
                        for (int index = 0; index < frameProcessorChain.frameProcessors.size() - 1; index++) {
                            if (!frameProcessorChain.stopProcessing.get()) {
                                Size outputSize = frameProcessorChain.frameProcessors.get(index).getOutputSize();
                                GlUtil.focusFramebuffer(frameProcessorChain.eglDisplay, frameProcessorChain.eglContext, frameProcessorChain.outputEglSurface, frameProcessorChain.framebuffers[index], outputSize.getWidth(), outputSize.getHeight());
                                FrameProcessorChain.clearOutputFrame();
                                frameProcessorChain.frameProcessors.get(index).drawFrame(presentationTimeUs);
                            } else {
                                return;
                            }
                        }
                        GlUtil.focusEglSurface(frameProcessorChain.eglDisplay, frameProcessorChain.eglContext, frameProcessorChain.outputEglSurface, frameProcessorChain.outputWidth, frameProcessorChain.outputHeight);
                        FrameProcessorChain.clearOutputFrame();
                        Iterables.getLast(frameProcessorChain.frameProcessors).drawFrame(presentationTimeUs);
                        // The surface gets the raw nanosecond timestamp, not the shifted
                        // presentationTimeUs.
                        EGLExt.eglPresentationTimeANDROID(frameProcessorChain.eglDisplay, frameProcessorChain.outputEglSurface, timestamp);
                        EGL14.eglSwapBuffers(frameProcessorChain.eglDisplay, frameProcessorChain.outputEglSurface);
                        FrameProcessorChain.SurfaceViewWrapper debugSurfaceView = frameProcessorChain.debugSurfaceViewWrapper;
                        if (debugSurfaceView != null) {
                            debugSurfaceView.maybeRenderToSurfaceView(new FrameRenderCallback(frameProcessorChain, presentationTimeUs));
                        }
                        // pendingFrameCount must be positive before this decrement. Otherwise checkState throws
                        // and the error path runs.
                        if (frameProcessorChain.pendingFrameCount.getAndDecrement() > 0) {
                            counted = true;
                        }
                        Assertions.checkState(counted);
                        return;
                    } catch (FrameProcessingException | RuntimeException e) {
                        // getAndSet reports only the first error. Later failures are dropped once
                        // stopProcessing is true.
                        if (!frameProcessorChain.stopProcessing.getAndSet(true)) {
                            frameProcessorChain.listener.onFrameProcessingError(e instanceof FrameProcessingException ? (FrameProcessingException) e : new FrameProcessingException(e, presentationTimeUs));
                            return;
                        }
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                ((StyledPlayerControlViewLayoutManager) this.target).setUxState(2);
                return;
            default:
                CommentsFragment commentsFragment = (CommentsFragment) this.target;
                commentsFragment.showKeyboard(false);
                return;
        }
    }
}
