/*
 * Binds an ImageItem: the image loads into the row's view, and a click listener built from the
 * item is set on that view rather than on the whole row.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.listeners.ImageSettingsClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * An image of the content's body; a tap opens it in the gallery.
 */
public class ImageHolder extends ItemHolder {

    public static final int IMAGE_TYPE = newType();

    public final ImageView imageView;

    public ImageHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_image);
        imageView = itemView.findViewById(R.id.scroll_image);
    }

    @Override
    public void bindItem(ScrollPresenter.ScrollItem item) {
        ImageItem imageItem = (ImageItem) item;
        ImageLoader.load(imageItem.image, imageView);
        // A new listener on every bind makes a recycled row act on the image it now shows.
        imageView.setOnClickListener(new ImageSettingsClickListener(imageItem, 2));
    }

    public static class ImageItem extends ScrollPresenter.ScrollItem {
        public final ContentImage image;

        public ImageItem(ContentImage image) {
            this.image = image;
        }
    }
}
