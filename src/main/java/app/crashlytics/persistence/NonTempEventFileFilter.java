package app.crashlytics.persistence;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;

/**
 * Accepts only names that start with "event" and do not end with "_".
 */
public final class NonTempEventFileFilter implements FilenameFilter {
    public static final NonTempEventFileFilter instance = new NonTempEventFileFilter();

    @Override
    public final boolean accept(File file, String fileName) {
        Charset charset = CrashlyticsReportPersistence.UTF_8;
        // The "_" suffix check is the only difference from EventFileFilter, so "event_" is
        // rejected while "event1" passes.
        return fileName.startsWith("event") && !fileName.endsWith("_");
    }
}
