/*
 * Accepts names that begin with "event" unless they end in an underscore, so "event1" passes and
 * "event1_" is rejected.
 */
package app.crashlytics.persistence;

import java.io.File;
import java.io.FilenameFilter;

public final class NonTempEventFileFilter implements FilenameFilter {
    public static final NonTempEventFileFilter instance = new NonTempEventFileFilter();

    @Override
    public final boolean accept(File file, String fileName) {
        return fileName.startsWith("event") && !fileName.endsWith("_");
    }
}
