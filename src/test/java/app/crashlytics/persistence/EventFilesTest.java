/*
 * One test passes file names through both event filters and sorts files with the comparator,
 * checking each result.
 */
package app.crashlytics.persistence;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Crashlytics' report files: the event filters and the newest-first order. */
public class EventFilesTest {

    @Test
    public void eventFilesAreFilteredAndSortedNewestNameFirst() {
        // EventFileFilter keeps the three event names, the one ending in an underscore included,
        // and drops "session". NonTempEventFileFilter also drops the underscore name.
        List<String> names = Arrays.asList("event0000000002", "event0000000001_", "session", "event0000000003");
        assertEquals(Arrays.asList("event0000000002", "event0000000001_", "event0000000003"),
                names.stream().filter(n -> EventFileFilter.instance.accept(null, n)).collect(Collectors.toList()));
        List<String> complete = names.stream().filter(n -> NonTempEventFileFilter.instance.accept(null, n)).collect(Collectors.toList());
        assertEquals(Arrays.asList("event0000000002", "event0000000003"), complete);
        List<File> files = Arrays.asList(new File("a/event0000000002"), new File("b/event0000000003"));
        // The files lie in different directories, yet event0000000003, the higher number, must
        // come first.
        files.sort(NewestNameFirstComparator.instance);
        assertEquals("event0000000003", files.get(0).getName());
    }
}
