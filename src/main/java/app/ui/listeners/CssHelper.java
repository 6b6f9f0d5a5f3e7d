/*
 * Builds CSS text: a class selector and an rgba() color.
 */
package app.ui.listeners;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.google.android.exoplayer2.util.Util;

public final class CssHelper {
    public static String scopedSelector(String className) {
        return "." + className + ",." + className + " *";
    }

    public static String rgbaColor(@ColorInt int color) {
        // Alpha is scaled from 0–255 to 0–1 with three decimals; for example, alpha 128 gives
        // 0.502.
        return Util.formatInvariant("rgba(%d,%d,%d,%.3f)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255.0d);
    }
}
