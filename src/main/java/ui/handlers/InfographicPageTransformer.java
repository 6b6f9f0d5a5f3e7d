/*
 * Gives a ViewPager a stacked-card look: the current page and those to its left fade and tilt as
 * they leave, while up to four pages on the right are pulled back over the current page and raised
 * so they appear stacked behind it.
 */
package ui.handlers;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import it.qualebex.qualebex.ui.fragments.blocks.InfographicGalleryFragment;

public final class InfographicPageTransformer implements ViewPager.PageTransformer {

    public final InfographicGalleryFragment fragment;

    public InfographicPageTransformer(InfographicGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void transformPage(View view, float position) {
        // Pages further from the current one sit lower in the stack
        ViewCompat.setElevation(view, -Math.abs(position));
        // At position -0.5 alpha is 0.5 and rotation -1.75 degrees; a page fully off to the left
        // at -1 is transparent.
        if (position <= 0.0F) {
            view.setTranslationX(0.0F);
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
            view.setAlpha(1.0F + position);
            view.setRotation(position * 3.5F);
        } else if (position <= 4) {
            view.setTranslationY(-position * 30.0F);
            // Cancels most of the page's normal offset: at position 1 on a 1030-px-wide page the
            // shift is -1000 px, leaving it 30 px right of and 30 px above the current page.
            view.setTranslationX(-(view.getWidth() / 1.03F) * position);
            view.setAlpha(1.0F);
            view.setRotation(0.0F);
        } else {
            view.setTranslationX(0.0F);
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
            view.setAlpha(1.0F);
        }
    }

}
