/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.source.TrackGroup): tracks of one kind that carry
 * the same content in different formats. The type (1 audio, 2 video, 3 text, -1 unknown) comes from the first
 * format's sample MIME type; a(int) is a field's bundle key.
 */
package com.google.android.exoplayer2.source;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.Arrays;

public final class TrackGroup implements Bundleable {

    public final String id;
    public final int length;
    public final int type;
    private final Format[] formats;

    public TrackGroup(String id, Format... formats) {
        this.id = id;
        this.formats = formats.clone();
        this.length = formats.length;
        this.type = formats.length == 0 ? -1 : trackTypeOf(formats[0].sampleMimeType);
    }

    public Format getFormat(int index) {
        return formats[index];
    }

    /** Bundle key of field 0 (the formats) or 1 (the id). */
    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        ArrayList<Bundle> formatBundles = new ArrayList<>();
        for (Format format : formats) {
            formatBundles.add(format.toBundle());
        }
        bundle.putParcelableArrayList(keyForField(0), formatBundles);
        bundle.putString(keyForField(1), id);
        return bundle;
    }

    private static int trackTypeOf(String mimeType) {
        if (mimeType == null) {
            return -1;
        } else if (mimeType.startsWith("audio/")) {
            return 1;
        } else if (mimeType.startsWith("video/")) {
            return 2;
        } else if (mimeType.startsWith("text/") || mimeType.equals("application/x-subrip") || mimeType.equals("application/ttml+xml")) {
            return 3;
        }
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TrackGroup && id.equals(((TrackGroup) obj).id) && Arrays.equals(formats, ((TrackGroup) obj).formats);
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + Arrays.hashCode(formats);
    }
}
