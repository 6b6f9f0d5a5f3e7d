/*
 * Sorts File objects by name in descending string order, so "event3" comes before "event1". The
 * shared instance holds no state.
 */
package app.crashlytics.persistence;

import java.io.File;
import java.util.Comparator;

public final class NewestNameFirstComparator implements Comparator {
    public static final NewestNameFirstComparator instance = new NewestNameFirstComparator();

    @Override
    public final int compare(Object first, Object second) {
        File file1 = (File) first;
        File file2 = (File) second;
        // Descending order by file name
        return file2.getName().compareTo(file1.getName());
    }
}
