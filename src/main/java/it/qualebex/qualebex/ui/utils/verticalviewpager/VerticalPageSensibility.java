package it.qualebex.qualebex.ui.utils.verticalviewpager;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

/**
 * Swipe sensitivity of the block pager: on pages that take touches themselves (adverts) a page
 * turn needs a longer drag.
 */
public class VerticalPageSensibility {

    public static final int LOW_SENSIBILITY_FACTOR = 4;

    /**
     * Raises the distance a drag must cover before the pager takes it.
     */
    public static void setLowSensibility(ViewPager2 pager) {
        View child = pager.getChildAt(0);
        if (!(child instanceof RecyclerView)) return;
        try {
            Field touchSlop = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlop.setAccessible(true);
            int defaultSlop = android.view.ViewConfiguration.get(pager.getContext()).getScaledTouchSlop();
            touchSlop.set(child, defaultSlop * LOW_SENSIBILITY_FACTOR);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("VerticalPageSensibility", "touch slop: " + e.getMessage());
        }
    }
}
