/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.MediaPeriodQueue): the queue of media periods the
 * player holds. analyticsCollector is told of the queue
 * (by ui.events.MediaPeriodQueueUpdate, posted on analyticsCollectorHandler).
 */
package com.google.android.exoplayer2;

import android.os.Handler;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;

public final class MediaPeriodQueue {

    public final AnalyticsCollector analyticsCollector;
    public final Handler analyticsCollectorHandler;

    public MediaPeriodQueue(AnalyticsCollector analyticsCollector, Handler analyticsCollectorHandler) {
        this.analyticsCollector = analyticsCollector;
        this.analyticsCollectorHandler = analyticsCollectorHandler;
    }
}
