/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.source.MediaSource): where a player's media comes
 * from, and the id of one period of it.
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;

import java.util.Objects;

public interface MediaSource {

    MediaItem getMediaItem();

    /**
     * Lacks ExoPlayer's ad group and ad index fields, so equals compares only periodUid and
     * windowSequenceNumber.
     */
    final class MediaPeriodId {
        public final Object periodUid;
        public final long windowSequenceNumber;

        public MediaPeriodId(Object periodUid) {
            this(periodUid, -1);
        }

        public MediaPeriodId(Object periodUid, long windowSequenceNumber) {
            this.periodUid = periodUid;
            this.windowSequenceNumber = windowSequenceNumber;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof MediaPeriodId && periodUid.equals(((MediaPeriodId) obj).periodUid)
                    && windowSequenceNumber == ((MediaPeriodId) obj).windowSequenceNumber;
        }

        @Override
        public int hashCode() {
            return Objects.hash(periodUid, windowSequenceNumber);
        }
    }
}
