package it.qualebex.qualebex.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;

public class FiltersTest extends AppTestBase {

    @Test
    public void eventsFromExplorer() throws Exception {
        startToMain();
        click(visibleWithText("Esplora"));
        waitFor("channels", () -> showsText("Eventi"));
        click(visibleWithText("Eventi"));
        assertEquals(EventsActivity.class, current().getClass());
        waitFor("events", () -> showsText("Concerto in piazza"));
        System.out.println("REQ " + backend().requestLog());
    }
}
