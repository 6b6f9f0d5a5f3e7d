package ui.events;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.common.collect.ImmutableList;

/**
 * Defers handing the built period list and period id to playerHolder.analyticsCollector.
 */
public final class MediaPeriodQueueUpdate implements Runnable {
    public final com.google.android.exoplayer2.MediaPeriodQueue playerHolder;
    public final ImmutableList.Builder builder;
    public final MediaSource.MediaPeriodId mediaPeriodId;

    public MediaPeriodQueueUpdate(com.google.android.exoplayer2.MediaPeriodQueue playerHolder, ImmutableList.Builder builder,
            MediaSource.MediaPeriodId mediaPeriodId) {
        this.playerHolder = playerHolder;
        this.builder = builder;
        this.mediaPeriodId = mediaPeriodId;
    }

    @Override
    public final void run() {
        // The builder is built when run executes, so items added before then are included.
        playerHolder.analyticsCollector.updateMediaPeriodQueueInfo(builder.build(), mediaPeriodId);
    }
}
