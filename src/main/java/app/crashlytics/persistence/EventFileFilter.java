/*
 * Accepts any file name that begins with "event", in any directory. Names ending in an underscore
 * pass too.
 */
package app.crashlytics.persistence;

import java.io.File;
import java.io.FilenameFilter;

public final class EventFileFilter implements FilenameFilter {
    public static final EventFileFilter instance = new EventFileFilter();

    @Override
    public final boolean accept(File file, String fileName) {
        return fileName.startsWith("event");
    }
}
