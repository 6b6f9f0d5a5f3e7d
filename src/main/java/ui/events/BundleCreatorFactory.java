/*
 * One class serves several library callback interfaces, and each static instance carries an int
 * type that only fromBundle reads. fromBundle rebuilds a DeviceInfo for type 0, a clipping
 * configuration for type 1, and a TrackGroup for any other type. accept reports loaded DRM keys to
 * an event dispatcher. The no-argument createExtractors yields a single Ogg extractor. extract
 * classifies the device from a Context.
 */
package ui.events;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.android.exoplayer2.util.Consumer;
import com.google.common.collect.ImmutableList;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import extractors.ExtractorsFactoryDefaults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BundleCreatorFactory implements Bundleable.Creator, Consumer, ExtractorsFactory,
        LibraryVersionComponent.VersionExtractor {
    /**
     * The instances use types 0, 1, 3, 4 and 5; fromBundle has its own branches only for 0 and 1,
     * so 3, 4 and 5 all take the TrackGroup path.
     */
    public static final BundleCreatorFactory DEVICE_INFO = new BundleCreatorFactory(0);
    public static final BundleCreatorFactory CLIPPING_CONFIGURATION = new BundleCreatorFactory(1);
    public static final BundleCreatorFactory TRACK_GROUP = new BundleCreatorFactory(3);
    public static final BundleCreatorFactory DRM_KEYS_LOADED = new BundleCreatorFactory(4);
    public static final BundleCreatorFactory DEVICE_TYPE = new BundleCreatorFactory(5);
    public final int type;

    @Override
    public final Extractor[] createExtractors() {
        return new Extractor[]{new OggExtractor()};
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        switch (type) {
            case 0: {
                // Missing keys default to 0 for the playback type and for both volume bounds.
                int playbackType = bundle.getInt(DeviceInfo.keyForField(0), 0);
                int minVolume = bundle.getInt(DeviceInfo.keyForField(1), 0);
                int maxVolume = bundle.getInt(DeviceInfo.keyForField(2), 0);
                return new DeviceInfo(playbackType, minVolume, maxVolume);
            }
            case 1:
                // Absent fields default to a start of 0 ms, an end of Long.MIN_VALUE, and false
                // for each of the three flags.
                return new MediaItem.ClippingConfiguration.Builder()
                        .setStartPositionMs(bundle.getLong(MediaItem.ClippingConfiguration.keyForField(0), 0L))
                        .setEndPositionMs(bundle.getLong(MediaItem.ClippingConfiguration.keyForField(1), Long.MIN_VALUE))
                        .setRelativeToLiveWindow(bundle.getBoolean(MediaItem.ClippingConfiguration.keyForField(2), false))
                        .setRelativeToDefaultPosition(bundle.getBoolean(MediaItem.ClippingConfiguration.keyForField(3), false))
                        .setStartsAtKeyFrame(bundle.getBoolean(MediaItem.ClippingConfiguration.keyForField(4), false))
                        .buildClippingProperties();
            default: {
                ArrayList formatBundles = bundle.getParcelableArrayList(TrackGroup.keyForField(0));
                // With no format list the group is built from an empty Format array; a missing id
                // becomes the empty string.
                List formats = formatBundles == null ? ImmutableList.of()
                        : BundleableUtil.fromBundleList(Format.CREATOR, formatBundles);
                String id = bundle.getString(TrackGroup.keyForField(1), "");
                return new TrackGroup(id, (Format[]) formats.toArray(new Format[0]));
            }
        }
    }

    public BundleCreatorFactory(int type) {
        this.type = type;
    }

    /**
     * The argument must be a DRM event dispatcher; any other object makes the cast throw.
     */
    @Override
    public final void accept(Object object) {
        ((DrmSessionEventListener.EventDispatcher) object).drmKeysLoaded();
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // Delegates to the shared default logic with this factory as the extractor source, passing
        // uri and map through unchanged.
        return ExtractorsFactoryDefaults.createExtractors(this, uri, map);
    }

    @Override
    public final String extract(Object object) {
        Context context = (Context) object;
        int sdk = Build.VERSION.SDK_INT;
        // Checks run in the order television, watch, automotive, embedded, and the first match
        // wins. Automotive is checked only on API 23 and later, embedded only on API 26 and later,
        // and an empty string means nothing matched. For example, a device reporting both the
        // television and watch features returns tv.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION) ? "tv"
                : context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH) ? "watch"
                : sdk >= Build.VERSION_CODES.M && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE) ? "auto"
                : sdk >= Build.VERSION_CODES.O && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_EMBEDDED) ? "embedded"
                : "";
    }
}
