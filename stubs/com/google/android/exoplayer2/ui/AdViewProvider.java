/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.ui.AdViewProvider): a view that can show ads over
 * the video. Its ad overlays come from the app's default (app.ui.listeners.AdOverlayHelper).
 */
package com.google.android.exoplayer2.ui;

import java.util.List;

import app.ui.listeners.AdOverlayHelper;

public interface AdViewProvider {

    default List getAdOverlayInfos() {
        return AdOverlayHelper.getAdOverlays(this);
    }
}
