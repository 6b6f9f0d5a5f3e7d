/*
 * Holds two untyped values and an int selector for two jobs. As a
 * DefaultTrackSelector.TrackInfo.Factory, with first as the selector parameters and second as
 * per-renderer mixed MIME type support, it builds one VideoTrackInfo per track and marks which
 * tracks fall within a viewport-based pixel limit. As a ListenerSet.Event it delivers text cues to
 * an AnalyticsListener (type 0) or a finished transformation to a Transformer.Listener (any other
 * type).
 */
package app.events;

import android.graphics.Point;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.transformer.TransformationResult;
import com.google.android.exoplayer2.transformer.Transformer;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class CuesOrTransformationEvent implements ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory {
    public CuesOrTransformationEvent(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupport) {
        DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) this.first;
        int[] mixedMimeTypeSupports = (int[]) this.second;
        // Indexed by renderer, so the array needs an entry for every rendererIndex passed in.
        int mixedMimeTypeSupport = mixedMimeTypeSupports[rendererIndex];
        int viewportWidth = parameters.viewportWidth;
        int viewportHeight = parameters.viewportHeight;
        boolean orientationMayChange = parameters.viewportOrientationMayChange;
        int maxPixelCount = Integer.MAX_VALUE;
        // If either viewport side is Integer.MAX_VALUE the limit stays at MAX_VALUE, which below
        // marks every track as within it.
        if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
            // Smallest track pixel count that still covers at least 98% of the viewport.
            maxPixelCount = Integer.MAX_VALUE;
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                Format format = trackGroup.getFormat(trackIndex);
                int width = format.width;
                // Tracks whose width or height is zero or negative are left out of the limit
                // search but are still listed below.
                if (width > 0) {
                    int height = format.height;
                    if (height > 0) {
                        int targetWidth;
                        int targetHeight;
                        // When orientation may change and the track's landscape or portrait shape
                        // differs from the viewport's, the viewport sides are swapped before
                        // fitting.
                        if (orientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                            targetWidth = viewportHeight;
                            targetHeight = viewportWidth;
                        } else {
                            targetWidth = viewportWidth;
                            targetHeight = viewportHeight;
                        }
                        int scaledWidth = width * targetHeight;
                        int scaledHeight = height * targetWidth;
                        // Fits the track's aspect ratio inside the target box. Example: a
                        // 1920x1080 track in a 1280x720 viewport gives 1920*720 = 1382400 against
                        // 1080*1280 = 1382400, so the point is (1280, ceil(1382400/1920) = 720).
                        Point point = scaledWidth >= scaledHeight ? new Point(targetWidth, Util.ceilDivide(scaledHeight, width)) : new Point(Util.ceilDivide(scaledWidth, height), targetHeight);
                        int pixelCount = format.getPixelCount();
                        // A track qualifies when each side reaches at least 98% of the fitted size
                        // (1254x705 for the example above); the smallest qualifying pixel count
                        // becomes the limit.
                        if (format.width >= ((int) (((float) point.x) * 0.98f)) && format.height >= ((int) (((float) point.y) * 0.98f)) && pixelCount < maxPixelCount) {
                            maxPixelCount = pixelCount;
                        }
                    }
                }
            }
        }
        ImmutableList.Builder builder = ImmutableList.builder();
        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
            int pixelCount = trackGroup.getFormat(trackIndex).getPixelCount();
            // A track counts as within the limit when no limit was found, including when no track
            // qualified, or when its pixel count is known (not -1) and at most the limit.
            builder.add(new DefaultTrackSelector.VideoTrackInfo(rendererIndex, trackGroup, trackIndex, parameters, formatSupport[trackIndex], mixedMimeTypeSupport, maxPixelCount == Integer.MAX_VALUE || (pixelCount != -1 && pixelCount <= maxPixelCount)));
        }
        return builder.build();
    }

    @Override
    public final void invoke(Object listener) {
        // Type 0 reads first as an event time and second as a CueGroup. Any other value reads
        // first as a TransformerPlayerListener whose mediaItem is reported with second as the
        // result, and needs the listener to be a Transformer.Listener.
        switch (this.type) {
            case 0:
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
                CueGroup cueGroup = (CueGroup) this.second;
                ((AnalyticsListener) listener).onCues(eventTime, cueGroup);
                return;
            default:
                Transformer.TransformerPlayerListener transformationHolder = (Transformer.TransformerPlayerListener) this.first;
                TransformationResult transformationResult = (TransformationResult) this.second;
                ((Transformer.Listener) listener).onTransformationCompleted(transformationHolder.mediaItem, transformationResult);
                return;
        }
    }

    public final Object first;
    public final Object second;
    public final int type;
}
