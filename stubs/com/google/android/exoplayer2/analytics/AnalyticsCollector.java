/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.analytics.AnalyticsCollector): collects the
 * player's events for its AnalyticsListeners; the media period queue tells it which periods are queued.
 */
package com.google.android.exoplayer2.analytics;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;

public interface AnalyticsCollector {

    void updateMediaPeriodQueueInfo(List<MediaSource.MediaPeriodId> queue, @Nullable MediaSource.MediaPeriodId readingPeriod);
}
