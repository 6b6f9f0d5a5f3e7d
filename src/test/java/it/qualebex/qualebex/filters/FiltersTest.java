/*
 * Runs the explorer's events and films channels and the text search from a fresh start through the
 * first-run pages, then checks both what is shown and the FilteredActivity's fields: selected
 * filter, selected types, query and content fragment. startApp, explorer, openChannel and search
 * build on each other in that order; row, shown, filtered, found and loaded read state back from
 * whichever screen is current. loaded gives -1 while the list fragment is missing or loading, so a
 * wait on a row count passes only once a load has finished.
 */
package it.qualebex.qualebex.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;

import java.util.Map;

import backendstub.Json;
import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsActivity;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsAdapter;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import it.qualebex.qualebex.ui.filtered.films.FilmsActivity;

/** The events and films channels, the content search and their filters, from the app's start. */
public class FiltersTest extends AppTestBase {

    /** startToMain, waiting for each first-run page (the splash's delay may outlast one settle). */
    private void startApp() throws Exception {
        start();
        waitFor("onboarding", () -> shown(R.id.onboarding_confirm_btn));
        click(id("onboarding_confirm_btn"));
        // Non ora passes the notification request and Salta passes sign-in, so the app ends on the
        // main screen as a guest.
        waitFor("notifications page", () -> showsText("Non ora"));
        click(visibleWithText("Non ora"));
        waitFor("sign page", () -> showsText("Salta"));
        click(visibleWithText("Salta"));
        waitFor("main", () -> current() instanceof MainActivity);
    }

    private void explorer() throws Exception {
        startApp();
        tab("Esplora");
    }

    private void openChannel(String title) throws Exception {
        explorer();
        waitFor("channels", () -> showsText(title));
        click(visibleWithText(title));
    }

    private void search(String text) throws Exception {
        explorer();
        EditText field = (EditText) id("toolbar_search_input");
        type(field, text);
        // The search runs on the keyboard's search action, sent straight to the field, not on
        // typing.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(SearchContentsActivity.class, current().getClass());
    }

    /** The row of the list that shows this text. */
    private View row(String text) {
        View view = visibleWithText(text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // Climbs until the parent is the RecyclerView, so the whole row is returned for clicks and
        // child lookups.
        return view;
    }

    private boolean shown(int id) {
        // A view with this id counts only when shown, not merely laid out.
        return find(current().getWindow().getDecorView(), v -> v.getId() == id && v.isShown()) != null;
    }

    private FilteredActivity filtered() {
        return (FilteredActivity) current();
    }

    private SearchContentsAdapter found() {
        // Casts the content fragment to the search one, so it holds only on the search screen.
        return ((SearchContentsActivity.SearchContentsFragment) filtered().contentFragment).adapter;
    }

    private int loaded() {
        FilteredActivity.FilteredContentFragment list = filtered().contentFragment;
        // The count is the adapter's, so it includes the search count row when there is one.
        return list == null || list.loading ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void eventsChannelPreselectsFirstFiltersAndOpensAnEvent() throws Exception {
        openChannel("Eventi");
        assertEquals(EventsActivity.class, current().getClass());
        waitFor("events", () -> showsText("Concerto in piazza"));
        assertTrue(showsText("Mostra di fotografia in biblioteca"));
        // A channel opens with filter all and one type, Tutti i generi, already chosen.
        assertEquals("all", filtered().selectedFilter.getName());
        assertEquals(1, filtered().selectedTypes.size());
        assertEquals("Tutti i generi", filtered().selectedTypes.get(0).getTitle());

        click(row("Concerto in piazza").findViewById(R.id.click_view));
        assertEquals(ContentActivity.class, current().getClass());
        assertTrue(showsText("Concerto in piazza"));
        back();
        // bottom_toolbar_back_btn closes the channel and returns to the main screen.
        click(id("bottom_toolbar_back_btn"));
        assertEquals(MainActivity.class, current().getClass());
    }

    @Test
    public void filterChoiceReturnsItsChoiceAndTheListReloads() throws Exception {
        openChannel("Eventi");
        waitFor("events", () -> showsText("Concerto in piazza"));
        click(id("search_filtered_btn"));
        assertEquals(FilterChoiceActivity.class, current().getClass());
        // Oggi is confirmed, so the list reloads with filter today and the concert drops out.
        click(visibleWithText("Oggi"));
        click(id("filter_confirm_btn"));
        assertEquals(EventsActivity.class, current().getClass());
        assertEquals("today", filtered().selectedFilter.getName());
        waitFor("today's events", () -> !showsText("Concerto in piazza"));
        assertTrue(showsText("Mostra di fotografia in biblioteca"));

        // back to every date, a type badge picked: only that type
        click(id("search_filtered_btn"));
        // Tutti resets the date filter; the Rock type is tapped by its whole row.
        click(visibleWithText("Tutti"));
        click(row("Rock"));
        click(id("filter_confirm_btn"));
        waitFor("rock events", () -> showsText("Concerto in piazza"));
        assertFalse(showsText("Mostra di fotografia in biblioteca"));
        assertEquals("rock", filtered().selectedTypes.get(0).getName());
    }

    @Test
    public void clearingTypesAndCancellingTheChoice() throws Exception {
        openChannel("Eventi");
        waitFor("events", () -> showsText("Concerto in piazza"));
        click(id("search_filtered_btn"));
        // The clear button drops the Jazz pick; confirming restores the single default type, and
        // the two events of the unfiltered list load.
        click(row("Jazz"));
        click(id("search_filter_type_clear_btn"));
        click(id("filter_confirm_btn"));
        waitFor("list", () -> loaded() == 2);
        assertEquals(1, filtered().selectedTypes.size());
        assertEquals("Tutti i generi", filtered().selectedTypes.get(0).getTitle());

        // the title bar closes the choice screen and leaves the selection as it was
        click(id("search_filtered_btn"));
        click(visibleWithText("Oggi"));
        // Leaving by the title bar discards the unconfirmed Oggi, so the filter stays all.
        click(id("filter_title_bar"));
        assertEquals(EventsActivity.class, current().getClass());
        assertEquals("all", filtered().selectedFilter.getName());
        assertTrue(showsText("Concerto in piazza"));
    }

    @Test
    public void filmsChannelOpensAFilmAndItsTrailer() throws Exception {
        openChannel("Film");
        assertEquals(FilmsActivity.class, current().getClass());
        // Three rows: the three films.
        waitFor("films", () -> loaded() == 3);
        RecyclerView list = filtered().contentFragment.recyclerView;
        // newest first: "Il piccolo drago" is the second
        click(list.getChildAt(1).findViewById(R.id.click_view));
        assertEquals(ContentActivity.class, current().getClass());
        waitFor("film", () -> showsText("Il piccolo drago"));

        ViewPager2 pages = (ViewPager2) id("content_pages");
        // Moves to the last page of the content pager; the loop then scrolls its list by 300 px at
        // most ten times until the trailer title is shown.
        pages.setCurrentItem(pages.getAdapter().getItemCount() - 1);
        settle();
        // The page's list is the shown RecyclerView that is not a direct child of the pager.
        RecyclerView page = (RecyclerView) find(current().getWindow().getDecorView(),
                v -> v instanceof RecyclerView && v.isShown() && v.getParent() != pages);
        for (int i = 0; i < 10 && !shown(R.id.film_trailer_title); i++) {
            page.scrollBy(0, 300);
            settle();
        }
        // The trailer row carries the film's title; tapping it opens the fullscreen player.
        click(row("Il piccolo drago"));
        assertEquals(VideoFullscreenActivity.class, current().getClass());
    }

    @Test
    public void todaysEventsFromTheHomeEventsBlock() throws Exception {
        startApp();
        ViewPager2 home = (ViewPager2) id("fragment_block_viewpager");
        // Steps through home positions 1 to 11 until the events block's see-all link is shown.
        for (int i = 1; i < 12 && !shown(R.id.events_see_all); i++) {
            home.setCurrentItem(i);
            settle();
        }
        click(id("events_see_all"));
        assertEquals(EventsActivity.class, current().getClass());
        waitFor("events", () -> showsText("Mostra di fotografia in biblioteca"));
        // From the home block, events open with today preselected, so the concert is absent.
        assertEquals("today", filtered().selectedFilter.getName());
        assertFalse(showsText("Concerto in piazza"));
    }

    @Test
    public void textSearchFromChannelsOpensAContent() throws Exception {
        search("biblioteca");
        // 2 risultati is the count row for the two matches.
        waitFor("results", () -> showsText("2 risultati"));
        assertEquals("biblioteca", filtered().query);
        // Index 1 of the adapter's contents is the second result.
        assertEquals("Nuovi orari per la biblioteca comunale", found().contents.get(1).getTitle());

        // the count row comes first: the tapped row opens its own content
        click(row("Mostra di fotografia in biblioteca").findViewById(R.id.click_view));
        assertEquals(ContentActivity.class, current().getClass());
        assertTrue(showsText("Mostra di fotografia in biblioteca"));
        back();

        // the search keeps its text when a filter is chosen
        click(id("search_filtered_btn"));
        click(visibleWithText("Eventi"));
        click(id("filter_confirm_btn"));
        waitFor("events found", () -> loaded() == 2 && found().totalCount == 1);
        assertEquals("Mostra di fotografia in biblioteca", found().contents.get(0).getTitle());
    }

    @Test
    public void listsArePagedAfterTheirHeader() throws Exception {
        // Content 1006's fields are used for ten copies with Mostra in the title; with the seed's
        // own match the search finds 11.
        Map<String, Object> model = backend().find("contents", "id", "1006");
        for (int i = 0; i < 10; i++) {
            Map<String, Object> copy = Json.copy(model);
            copy.put("id", "90" + i);
            copy.put("title", "Mostra numero " + i);
            backend().table("contents").add(copy);
        }
        search("mostra");
        // 10 of 11 results under the count row; the end of the list asks page 2
        waitFor("page 1", () -> loaded() == 11);
        RecyclerView list = filtered().contentFragment.recyclerView;
        // Scrolls to position 10 and then far down, so the list reaches its end and asks for page
        // 2.
        list.scrollToPosition(10);
        settle();
        list.scrollBy(0, 5000);
        // 12 rows: the count row plus all 11 results.
        waitFor("page 2", () -> loaded() == 12);
        assertEquals(11, found().totalCount);
        // Scrolling on must add no rows, since totalCount is reached.
        list.scrollBy(0, 5000);
        settle();
        assertEquals(12, loaded());
    }

    @Test
    public void loadingFailureShowsToastAndCloses() throws Exception {
        // With no films filters the channel's load fails; a toast is shown and the screen closes
        // back to the main one.
        backend().table("filters").removeIf(f -> "films".equals(f.get("kind")));
        openChannel("Film");
        settle();
        assertEquals("Errore durante il caricamento", lastToast());
        assertEquals(MainActivity.class, current().getClass());
    }
}
