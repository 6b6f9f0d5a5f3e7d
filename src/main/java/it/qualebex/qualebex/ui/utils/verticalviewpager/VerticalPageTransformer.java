package it.qualebex.qualebex.ui.utils.verticalviewpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Page turn of the vertical block pager: the page being left stays in place, shrinks and fades
 * while the next page slides over it.
 */
public class VerticalPageTransformer implements ViewPager2.PageTransformer {

    public static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position <= -1f || position >= 1f || position >= 0f) {
            page.setTranslationY(0f);
            page.setTranslationZ(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setAlpha(1f);
            return;
        }
        // position in (-1, 0): the page moving away
        page.setTranslationY(-position * page.getHeight());
        page.setTranslationZ(-1f);
        float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f + position);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f + position);
    }
}
