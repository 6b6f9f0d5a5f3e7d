/*
 * Runnable that finishes the period list only when it runs and hands it, with the period id, to
 * the analytics collector.
 */
package ui.events;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.common.collect.ImmutableList;

/**
 * Defers handing the built period list and period id to mediaPeriodQueue.analyticsCollector.
 */
public final class MediaPeriodQueueUpdate implements Runnable {
    public final com.google.android.exoplayer2.MediaPeriodQueue mediaPeriodQueue;
    public final ImmutableList.Builder builder;
    public final MediaSource.MediaPeriodId mediaPeriodId;

    public MediaPeriodQueueUpdate(com.google.android.exoplayer2.MediaPeriodQueue mediaPeriodQueue, ImmutableList.Builder builder,
            MediaSource.MediaPeriodId mediaPeriodId) {
        this.mediaPeriodQueue = mediaPeriodQueue;
        this.builder = builder;
        this.mediaPeriodId = mediaPeriodId;
    }

    @Override
    public final void run() {
        // build() is called here at run time, so any entries added to the builder before the
        // runnable executes are included.
        mediaPeriodQueue.analyticsCollector.updateMediaPeriodQueueInfo(builder.build(), mediaPeriodId);
    }
}
