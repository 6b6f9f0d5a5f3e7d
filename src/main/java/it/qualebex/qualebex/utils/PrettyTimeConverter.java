package it.qualebex.qualebex.utils;

import java.util.Date;

/**
 * How long ago a date was, in words: "adesso", "5 minuti fa", "2 ore fa", "ieri", "3 giorni fa",
 * then months and years.
 */
public final class PrettyTimeConverter {

    private PrettyTimeConverter() {
    }

    public static String timeFromNow(Date date) {
        if (date == null) return "";
        long seconds = Math.max(0, (System.currentTimeMillis() - date.getTime()) / 1000);
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        if (minutes < 1) return "adesso";
        if (hours < 1) return minutes == 1 ? "1 minuto fa" : minutes + " minuti fa";
        if (days < 1) return hours == 1 ? "1 ora fa" : hours + " ore fa";
        if (days == 1) return "ieri";
        if (days < 30) return days + " giorni fa";
        long months = days / 30;
        if (months < 12) return months == 1 ? "1 mese fa" : months + " mesi fa";
        long years = days / 365;
        return years <= 1 ? "1 anno fa" : years + " anni fa";
    }
}
