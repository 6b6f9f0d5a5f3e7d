/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.MediaPeriodQueue, shrunk name d_2): the queue of
 * media periods the player holds. c is the analytics collector told of the queue
 * (by ui.events.MediaPeriodQueueUpdate, posted on analyticsCollectorHandler).
 */
package com.google.android.exoplayer2;

import android.os.Handler;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;

public final class d_2 {

    public final AnalyticsCollector c;
    public final Handler analyticsCollectorHandler;

    public d_2(AnalyticsCollector analyticsCollector, Handler analyticsCollectorHandler) {
        this.c = analyticsCollector;
        this.analyticsCollectorHandler = analyticsCollectorHandler;
    }
}
