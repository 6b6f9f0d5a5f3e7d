/*
 * Runs one of three deferred jobs chosen by type. It can hide a ContentLoadingProgressBar with a
 * 500 ms minimum display, reading and writing its fields by name through ProgressBarFields. It can
 * release every processor and the EGL context of a FrameProcessorChain. It can start the main-bar
 * hide animation of a StyledPlayerControlViewLayoutManager. A target that does not match the type
 * throws ClassCastException.
 */
package app.util.tasks;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.exoplayer2.transformer.FrameProcessingException;
import com.google.android.exoplayer2.transformer.FrameProcessorChain;
import com.google.android.exoplayer2.ui.StyledPlayerControlViewLayoutManager;
import com.google.android.exoplayer2.util.GlUtil;

import java.util.Objects;

/**
 * type 0 hides a ContentLoadingProgressBar, 1 releases a FrameProcessorChain, and any other value
 * expects a StyledPlayerControlViewLayoutManager.
 */
public final class ProgressHideReleaseRunnable implements Runnable {
    public final int type;
    public final Object target;

    public ProgressHideReleaseRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Hides the progress bar, keeping it visible for at least 500 ms once shown
                ContentLoadingProgressBar contentLoadingProgressBar = (ContentLoadingProgressBar) this.target;
                // Marks the bar dismissed and cancels any pending delayed show. Clearing
                // mPostedShow lets a later show post again.
                ProgressBarFields.set(contentLoadingProgressBar, "mDismissed", true);
                contentLoadingProgressBar.removeCallbacks((Runnable) ProgressBarFields.get(contentLoadingProgressBar, "mDelayedShow"));
                ProgressBarFields.set(contentLoadingProgressBar, "mPostedShow", false);
                long currentTimeMillis = System.currentTimeMillis();
                long startTime = (Long) ProgressBarFields.get(contentLoadingProgressBar, "mStartTime");
                long shownFor = currentTimeMillis - startTime;
                // An mStartTime of -1 means the bar never appeared, so it hides at once, as does a
                // bar shown for 500 ms or more. A bar shown for 200 ms instead gets a delayed hide
                // 300 ms later.
                if (shownFor >= 500 || startTime == -1) {
                    contentLoadingProgressBar.setVisibility(View.GONE);
                    return;
                } else if (!(Boolean) ProgressBarFields.get(contentLoadingProgressBar, "mPostedHide")) {
                    contentLoadingProgressBar.postDelayed((Runnable) ProgressBarFields.get(contentLoadingProgressBar, "mDelayedHide"), 500 - shownFor);
                    ProgressBarFields.set(contentLoadingProgressBar, "mPostedHide", true);
                    return;
                } else {
                    return;
                }
            case 1:
                // Releases the processors and the EGL context
                FrameProcessorChain frameProcessorChain = (FrameProcessorChain) this.target;
                Objects.requireNonNull(frameProcessorChain);
                try {
                    // Processors are released in list order, and then the EGL context is
                    // destroyed. A RuntimeException ends the loop, skipping the later processors
                    // and the context, and is reported to the listener as a
                    // FrameProcessingException.
                    for (int index = 0; index < frameProcessorChain.frameProcessors.size(); index++) {
                        frameProcessorChain.frameProcessors.get(index).release();
                    }
                    GlUtil.destroyEglContext(frameProcessorChain.eglDisplay, frameProcessorChain.eglContext);
                } catch (RuntimeException e) {
                    frameProcessorChain.listener.onFrameProcessingError(new FrameProcessingException(e));
                }
                return;
            default:
                StyledPlayerControlViewLayoutManager layoutManager = (StyledPlayerControlViewLayoutManager) this.target;
                layoutManager.hideMainBarAnimator.start();
                // hideProgressBarRunnable is posted to run 2000 ms after the main-bar animation
                // starts.
                layoutManager.postDelayedRunnable(layoutManager.hideProgressBarRunnable, 2000);
                return;
        }
    }
}
