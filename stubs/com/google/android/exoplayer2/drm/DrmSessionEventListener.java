/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.drm.DrmSessionEventListener): told of DRM session
 * events. EventDispatcher delivers them to each added listener on that listener's handler thread.
 */
package com.google.android.exoplayer2.drm;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Has only the onDrmKeysLoaded callback, and its dispatcher has no removeEventListener or
 * withParameters; ExoPlayer's interface also reports session acquire, errors, key removal and
 * restore, and release.
 */
public interface DrmSessionEventListener {

    default void onDrmKeysLoaded(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
    }

    final class EventDispatcher {
        public final int windowIndex;
        @Nullable public final MediaSource.MediaPeriodId mediaPeriodId;
        private final CopyOnWriteArrayList<ListenerAndHandler> listeners = new CopyOnWriteArrayList<>();

        public EventDispatcher() {
            this(0, null);
        }

        public EventDispatcher(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
        }

        public void addEventListener(Handler handler, DrmSessionEventListener listener) {
            listeners.add(new ListenerAndHandler(handler, listener));
        }

        public void drmKeysLoaded() {
            for (ListenerAndHandler entry : listeners) {
                Runnable event = () -> entry.listener.onDrmKeysLoaded(windowIndex, mediaPeriodId);
                if (entry.handler.getLooper() == Looper.myLooper()) {
                    event.run();
                } else {
                    entry.handler.post(event);
                }
            }
        }

        private static final class ListenerAndHandler {
            final Handler handler;
            final DrmSessionEventListener listener;

            ListenerAndHandler(Handler handler, DrmSessionEventListener listener) {
                this.handler = handler;
                this.listener = listener;
            }
        }
    }
}
