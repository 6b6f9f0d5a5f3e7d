/*
 * Sets one typeface on the paint for both drawing and measuring, so a text layout measures the
 * spanned run in the same font it draws it in.
 */
package it.qualebex.qualebex.ui.utils.span;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

/**
 * Draws the spanned text in the given typeface.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    public final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        apply(paint);
    }

    /**
     * Shared by both update methods; a null typeface clears the paint's own, leaving the default
     * font.
     */
    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}
