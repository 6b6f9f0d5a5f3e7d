/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.util.BundleableUtil): restores a list of objects
 * from their bundles.
 */
package com.google.android.exoplayer2.util;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class BundleableUtil {

    private BundleableUtil() {
    }

    public static <T extends Bundleable> ImmutableList<T> fromBundleList(Bundleable.Creator<T> creator, List<Bundle> bundleList) {
        ImmutableList.Builder<T> builder = ImmutableList.builder();
        for (Bundle bundle : bundleList) {
            builder.add(creator.fromBundle(bundle));
        }
        return builder.build();
    }
}
