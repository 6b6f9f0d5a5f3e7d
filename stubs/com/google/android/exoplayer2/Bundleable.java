/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.Bundleable): an object that can be stored in a
 * Bundle and restored from it by its Creator.
 */
package com.google.android.exoplayer2;

import android.os.Bundle;

public interface Bundleable {

    Bundle toBundle();

    interface Creator<T extends Bundleable> {
        T fromBundle(Bundle bundle);
    }
}
