/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.metadata.Metadata): timed metadata entries.
 */
package com.google.android.exoplayer2.metadata;

public final class Metadata {

    /** One metadata entry. */
    public interface Entry {
    }

    private final Entry[] entries;

    public Metadata(Entry... entries) {
        this.entries = entries.clone();
    }

    public int length() {
        return entries.length;
    }

    public Entry get(int index) {
        return entries[index];
    }
}
