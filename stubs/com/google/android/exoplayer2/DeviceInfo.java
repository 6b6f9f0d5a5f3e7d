/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.DeviceInfo): where playback happens and its volume
 * range. a(int) is the key of each field in the bundle.
 */
package com.google.android.exoplayer2;

import android.os.Bundle;

public final class DeviceInfo implements Bundleable {

    public final int playbackType;
    public final int minVolume;
    public final int maxVolume;

    public DeviceInfo(int playbackType, int minVolume, int maxVolume) {
        this.playbackType = playbackType;
        this.minVolume = minVolume;
        this.maxVolume = maxVolume;
    }

    /** Bundle key of field 0 (playback type), 1 (min volume) or 2 (max volume). */
    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(keyForField(0), playbackType);
        bundle.putInt(keyForField(1), minVolume);
        bundle.putInt(keyForField(2), maxVolume);
        return bundle;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) obj;
        return playbackType == other.playbackType && minVolume == other.minVolume && maxVolume == other.maxVolume;
    }

    @Override
    public int hashCode() {
        return (playbackType * 31 + minVolume) * 31 + maxVolume;
    }
}
