/*
 * Runs a deferred show step chosen by type. It either schedules a ContentLoadingProgressBar to
 * appear after 500 ms, using its named fields through ProgressBarFields, or starts the
 * progress-bar hide animation of a StyledPlayerControlViewLayoutManager.
 */
package app.util.tasks;

import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.exoplayer2.ui.StyledPlayerControlViewLayoutManager;

/**
 * type selects the target's class: 0 expects a ContentLoadingProgressBar, any other value a
 * StyledPlayerControlViewLayoutManager. A mismatch throws ClassCastException.
 */
public final class ShowProgressRunnable implements Runnable {
    public final int type;
    public final Object target;

    public ShowProgressRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Schedules the delayed show of the progress bar
                ContentLoadingProgressBar contentLoadingProgressBar = (ContentLoadingProgressBar) this.target;
                // Resetting mStartTime to -1 marks the bar as not yet shown. A hide that comes
                // before the delayed show fires then hides it at once in
                // ProgressHideReleaseRunnable.
                ProgressBarFields.set(contentLoadingProgressBar, "mStartTime", -1L);
                ProgressBarFields.set(contentLoadingProgressBar, "mDismissed", false);
                // Any pending delayed hide is cancelled and its flag cleared, so a later hide can
                // post one again.
                contentLoadingProgressBar.removeCallbacks((Runnable) ProgressBarFields.get(contentLoadingProgressBar, "mDelayedHide"));
                ProgressBarFields.set(contentLoadingProgressBar, "mPostedHide", false);
                // mPostedShow stops mDelayedShow from being posted twice. A second show within 500
                // ms keeps the first schedule instead of restarting it.
                if (!(Boolean) ProgressBarFields.get(contentLoadingProgressBar, "mPostedShow")) {
                    contentLoadingProgressBar.postDelayed((Runnable) ProgressBarFields.get(contentLoadingProgressBar, "mDelayedShow"), 500L);
                    ProgressBarFields.set(contentLoadingProgressBar, "mPostedShow", true);
                    return;
                }
                return;
            default:
                StyledPlayerControlViewLayoutManager layoutManager = (StyledPlayerControlViewLayoutManager) this.target;
                layoutManager.hideProgressBarAnimator.start();
                return;
        }
    }
}
