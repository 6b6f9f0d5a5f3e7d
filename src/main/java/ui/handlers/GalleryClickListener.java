/*
 * Starts the gallery screen for an image-gallery fragment on click, opening at the stored position
 * and reading the fragment's images list at click time, not when the listener was created.
 */
package ui.handlers;

import android.view.View;

import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.fragments.blocks.ImageGalleryFragment;

public final class GalleryClickListener implements View.OnClickListener {

    public final ImageGalleryFragment fragment;
    public final int position;

    public GalleryClickListener(ImageGalleryFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        GalleryActivity.start(fragment.images, position, fragment.getContext());
    }

}
