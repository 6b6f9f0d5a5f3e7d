package it.qualebex.qualebex.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows them.
 */
public class DateUtils {

    /**
     * How long ago, e.g. "5 minuti fa"; empty without a date.
     */
    public static String getRelativeTimeSpanString(Date date) {
        if (date == null) return "";
        long now = System.currentTimeMillis();
        long time = Math.min(date.getTime(), now);
        return android.text.format.DateUtils.getRelativeTimeSpanString(time, now, android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * A comment's date: how long ago within a week, else the day, e.g. "12 mar 2024".
     */
    public static String getCommentDate(Date created) {
        if (created == null) return "";
        long now = System.currentTimeMillis();
        if (now - created.getTime() < 7 * android.text.format.DateUtils.DAY_IN_MILLIS) return getRelativeTimeSpanString(created);
        return new SimpleDateFormat("d MMM yyyy", Locale.ITALY).format(created);
    }
}
