package it.qualebex.qualebex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Facts about the screen the app runs on.
 */
public class DisplayUtil {

    /**
     * Below this width (in dp) the comment rows are laid out smaller.
     */
    public static final int SMALL_SCREEN_WIDTH_DP = 360;

    public final Resources resources;
    public final Context context;

    public DisplayUtil(Resources resources, Context context) {
        this.resources = resources;
        this.context = context;
    }

    /**
     * True on narrow screens, where text and rows must be made smaller to fit.
     */
    public boolean isNeedResizeForDensity() {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.density > 0 && metrics.widthPixels / metrics.density < SMALL_SCREEN_WIDTH_DP;
    }
}
