package measure;

import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.ui.utils.MeasureView;

/**
 * Gives the image the size its container was measured at.
 */
public final class ImageMeasureListener implements MeasureView.OnMeasureListener {

    public final AppCompatImageView image;

    public ImageMeasureListener(AppCompatImageView image) {
        this.image = image;
    }

    @Override
    public void onMeasure(int width, int height) {
        if (image == null || width <= 0 || height <= 0) return;
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = width;
        params.height = height;
        image.setLayoutParams(params);
    }
}
