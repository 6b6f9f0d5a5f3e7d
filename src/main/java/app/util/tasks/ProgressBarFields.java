package app.util.tasks;

import androidx.core.widget.ContentLoadingProgressBar;

import java.lang.reflect.Field;

/**
 * Reads and writes ContentLoadingProgressBar's own state (mStartTime, mPostedHide, mPostedShow,
 * mDismissed, mDelayedHide, mDelayedShow), which the bar keeps out of reach of other packages.
 */
final class ProgressBarFields {

    private ProgressBarFields() {
    }

    static Object get(ContentLoadingProgressBar bar, String name) {
        try {
            return field(name).get(bar);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(ContentLoadingProgressBar bar, String name, Object value) {
        try {
            field(name).set(bar, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String name) {
        try {
            Field field = ContentLoadingProgressBar.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
