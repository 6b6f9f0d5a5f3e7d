/*
 * Holds two untyped values and an int selector for two roles. As a Task Continuation, with first
 * as a requests.TokenCache and second as a key, it drops that key from the cache's pending
 * requests once the task completes and returns the task unchanged. As a ListenerSet.Event it
 * reports an enabled video renderer (type 0) to an AnalyticsListener or a transformation error
 * (any other type) to a Transformer.Listener.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.transformer.TransformationException;
import com.google.android.exoplayer2.transformer.Transformer;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class VideoEnabledOrTransformationErrorEvent implements ListenerSet.Event, Continuation {
    public VideoEnabledOrTransformationErrorEvent(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object then(Task task) {
        requests.TokenCache tokenCache = (requests.TokenCache) this.first;
        String key = (String) this.second;
        // The removal holds the cache's lock, so it does not overlap other code synchronized on
        // the same cache. No result is read, so a failed task clears its key the same way a
        // successful one does.
        synchronized (tokenCache) {
            tokenCache.pendingRequests.remove(key);
        }
        return task;
    }

    @Override
    public final void invoke(Object listener) {
        switch (this.type) {
            case 0:
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
                DecoderCounters decoderCounters = (DecoderCounters) this.second;
                AnalyticsListener analyticsListener = (AnalyticsListener) listener;
                // Video enablement is reported twice: the video-specific callback, then the
                // generic decoder callback with track type 2.
                analyticsListener.onVideoEnabled(eventTime, decoderCounters);
                analyticsListener.onDecoderEnabled(eventTime, 2, decoderCounters);
                return;
            default:
                // Any type other than 0 needs first to be a TransformerPlayerListener and the
                // listener to be a Transformer.Listener; only its mediaItem is reported.
                Transformer.TransformerPlayerListener transformationHolder = (Transformer.TransformerPlayerListener) this.first;
                TransformationException transformationException = (TransformationException) this.second;
                ((Transformer.Listener) listener).onTransformationError(transformationHolder.mediaItem, transformationException);
                return;
        }
    }

    public final Object first;
    public final Object second;
    public final int type;
}
