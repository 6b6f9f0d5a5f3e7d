/*
 * Reloads a news fragment's image whenever the view's laid-out size yields a different optimized
 * URL. The last loaded URL is kept on the fragment in loadedImageUrl and shared across calls, so
 * repeated layouts at the same size trigger no reload.
 */
package ui.handlers;

import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.fragments.blocks.NewsSingleFragment;
import it.qualebex.qualebex.utils.ImageLoader;

public final class NewsImageLayoutListener implements View.OnLayoutChangeListener {

    public final NewsSingleFragment fragment;
    public final ContentImage image;

    public NewsImageLayoutListener(NewsSingleFragment fragment, ContentImage image) {
        this.fragment = fragment;
        this.image = image;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Size comes from the new bounds, e.g. left 0, right 720, top 0, bottom 405 requests a 720
        // by 405 image.
        String optimizedUrl = image.getOptimizedUrl(right - left, bottom - top);
        // Reload only when the size-specific URL changed
        if (!optimizedUrl.equals(fragment.loadedImageUrl)) {
            ImageLoader.load(optimizedUrl, fragment.imageView);
            fragment.loadedImageUrl = optimizedUrl;
        }
    }

}
