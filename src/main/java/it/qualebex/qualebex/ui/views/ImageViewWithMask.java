/*
 * Draws the image into an offscreen layer, then paints an oval over it through a DST_IN layer, so
 * only the image pixels under the oval remain when the layers are composited onto the canvas.
 */
package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture is cut to a circle, the shape of the app's placeholder masks, so a
 * loaded photo shows inside the mask only.
 */
public class ImageViewWithMask extends AppCompatImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * OvalShape fills its bounds, so on a view that is not square the cut is an ellipse.
     */
    private final ShapeDrawable mask = new ShapeDrawable(new OvalShape());

    public ImageViewWithMask(Context context) {
        super(context);
        init();
    }

    public ImageViewWithMask(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewWithMask(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // DST_IN keeps the destination (the image) only where the source (the mask) is opaque,
        // scaled by the mask's alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no area there is nothing to cut, so the plain draw is used.
        if (getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // The mask layer must come after super.onDraw: DST_IN acts on what is already in the outer
        // layer.
        int maskLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);
        // Bounds are set on each draw so the oval follows any size change.
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        // Restoring the mask layer composites it with maskPaint's mode; restoring the outer one
        // then puts the cut image on the canvas.
        canvas.restoreToCount(maskLayer);
        canvas.restoreToCount(layer);
    }
}
