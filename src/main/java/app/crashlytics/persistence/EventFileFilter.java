package app.crashlytics.persistence;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;

public final class EventFileFilter implements FilenameFilter {
    public static final EventFileFilter instance = new EventFileFilter();

    @Override
    public final boolean accept(File file, String fileName) {
        Charset charset = CrashlyticsReportPersistence.UTF_8;
        // Accepts every name starting with "event", including names ending in "_" that
        // NonTempEventFileFilter rejects.
        return fileName.startsWith("event");
    }
}
