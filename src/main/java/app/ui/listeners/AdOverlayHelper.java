/*
 * Returns an empty immutable list of ad overlays for any AdViewProvider, ignoring the provider
 * passed in.
 */
package app.ui.listeners;

import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class AdOverlayHelper {
    public static List getAdOverlays(AdViewProvider adViewProvider) {
        return ImmutableList.of();
    }
}
