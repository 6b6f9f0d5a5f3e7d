/*
 * Switches a news cell between image and text according to an image load's outcome: on success the
 * placeholder view is shown and the description hidden; on error the placeholder is hidden and the
 * item's description is filled in and shown.
 */
package ui.handlers;

import android.view.View;

import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

public final class ImageLoadCallback implements ImageLoader.ImageLoadListener {

    public final View placeholder;
    public final QualeBexTextView descriptionView;
    public final BlockItemNews item;

    public ImageLoadCallback(View placeholder, QualeBexTextView descriptionView, BlockItemNews item) {
        this.placeholder = placeholder;
        this.descriptionView = descriptionView;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        placeholder.setVisibility(View.VISIBLE);
        descriptionView.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        placeholder.setVisibility(View.GONE);
        // Text is set only on error, so after a success the description view keeps whatever text
        // it already had, just hidden.
        descriptionView.setText(item.getDescription());
        descriptionView.setVisibility(View.VISIBLE);
    }

}
