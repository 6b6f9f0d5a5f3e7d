/*
 * Drives the signed-in feed tab end to end against the tables reachable through backend(). Each
 * test seeds or edits rows, signs in from the feed, taps views found by id or text, and then
 * checks both the screen and the tables or request log for the effect. The private helpers serve
 * all the tests: scrollTo walks the shown list row by row to reach an entry, rowOf climbs from a
 * found view to the row that owns a sibling control, marioFollows reads u1's follows, and
 * addContent builds a new feed entry from content 1002. Tests start from whatever the backend
 * holds, so those needing no follows clear the table before signing in.
 */
package it.qualebex.qualebex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backendstub.Json;
import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.BookmarksActivity;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

/** The feed tab, public profiles with follow, contacting a user and the feed wizard. */
public class FeedTest extends AppTestBase {

    /** Scrolls the feed until a view with this id showing the text is laid out, and returns it. */
    private View scrollTo(int viewId, String text) throws InterruptedException {
        // Takes the first shown RecyclerView in the current window. Rows that are off screen are
        // not laid out, so each position is scrolled into view before the tree is searched.
        RecyclerView list = (RecyclerView) find(current().getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown());
        // The item count is read again on every pass, so rows appended by a page load during
        // scrolling are visited too; feedLoadsTheNextPageAtItsEnd relies on this to reach its
        // second page.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // idle(200) lets the scroll lay out, and any load it starts run, before the search
            // below.
            idle(200);
            // Matches with contains, so part of a title is enough; the id check keeps the same
            // text in other kinds of view from matching.
            View found = find(list, v -> v.getId() == viewId && v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().contains(text));
            if (found != null) return found;
        }
        // Reached only after every adapter position, including any added while scrolling, was
        // shown without a match.
        throw new AssertionError("no row shows " + text);
    }

    private boolean marioFollowsAnna() {
        // u2 is the author that the seed data has u1 following.
        return marioFollows("u2");
    }

    private boolean marioFollows(String dataId) {
        // True when any follows row links u1 to dataId; the same table stores followed users,
        // zones and channels by their data_id, such as u2, Sud or calcio below.
        return backend().table("follows").stream().anyMatch(f -> "u1".equals(Json.str(f, "user_id")) && dataId.equals(Json.str(f, "data_id")));
    }

    /** The nearest view holding this one that also holds a view with the id. */
    private static View rowOf(View view, int id) {
        while (view.findViewById(id) == null) view = (View) view.getParent();
        // The starting view counts if it already holds the id; the loop assumes some ancestor
        // does.
        return view;
    }

    /** A news item in a followed channel, published by the user (none when userId is empty). */
    private void addContent(String id, String title, String userId, String created) {
        // Starts from content 1002's fields so the new entry keeps its channel and lands in a
        // followed channel; only id, title, author and creation time are replaced.
        Map<String, Object> content = Json.copy(backend().find("contents", "id", "1002"));
        content.put("id", id);
        content.put("title", title);
        // An empty userId gives an entry with no publisher, as the paging test uses.
        content.put("user_id", userId);
        content.put("created", created);
        // Tests call this before signing in, so the first feed request already returns the entry.
        backend().table("contents").add(content);
    }

    private void openContactForm() throws InterruptedException {
        // The contact button sits in the same row as the title, so the title is found first and
        // rowOf climbs to the row holding feed_price_contact.
        View title = scrollTo(R.id.feed_title, "Bicicletta da città usata");
        click(rowOf(title, R.id.feed_price_contact).findViewById(R.id.feed_price_contact));
        assertEquals(ContactUserActivity.class, current().getClass());
    }

    @Test
    public void signedInFeedListsWhatTheUserFollows() throws Exception {
        signInFromFeed();
        // This followed-channel entry showing means the feed's first page has arrived.
        waitFor("feed entries", () -> showsText("Nuovi orari per la biblioteca comunale"));
        assertFalse(current().findViewById(R.id.feed_sign_in_container).isShown());
        // scrollTo throws when the older entry is missing, which serves as the assertion.
        scrollTo(R.id.feed_title, "Bicicletta da città usata");
    }

    @Test
    public void authorProfileOpensAndFollowReachesTheStandIn() throws Exception {
        signInFromFeed();
        waitFor("feed entries", () -> showsText("Nuovi orari per la biblioteca comunale"));
        // Finds a comment under an entry; the loop that follows climbs until the parent holds
        // feed_author_name, the commenter's name in the same block.
        View comment = scrollTo(R.id.feed_comment_text, "Finalmente!");
        while (((View) comment.getParent()).findViewById(R.id.feed_author_name) == null) comment = (View) comment.getParent();
        click(((View) comment.getParent()).findViewById(R.id.feed_author_name));
        // Also waits for the user/u2/public request in the log, because the name checked next
        // comes from that answer.
        waitFor("profile", () -> current() instanceof PublicProfileActivity && backend().requestLog().stream().anyMatch(l -> l.endsWith("user/u2/public")));
        // the name the server gives for the user: the nickname
        assertEquals("annab", ((TextView) id("public_profile_name")).getText().toString());
        // The seed has u1 following u2, so the first tap unfollows and the second follows again;
        // each step waits on the follows table, not on the button's look.
        assertTrue(marioFollowsAnna());
        click(id("public_profile_follow_btn"));
        waitFor("unfollowed", () -> !marioFollowsAnna());
        click(id("public_profile_follow_btn"));
        waitFor("followed again", this::marioFollowsAnna);
    }

    @Test
    public void contactingTheSellerStoresTheMessageAndCloses() throws Exception {
        signInFromFeed();
        waitFor("feed entries", () -> showsText("Nuovi orari per la biblioteca comunale"));
        openContactForm();
        // typing past the limit: the field keeps MAX_MESSAGE_LENGTH characters and the counter reaches 0
        type(id("contact_user_message"), new String(new char[600]).replace('\0', 'a'));
        assertEquals(ContactUserActivity.MAX_MESSAGE_LENGTH, ((TextView) id("contact_user_message")).length());
        assertEquals("0", ((TextView) id("contact_user_message_max_words")).getText().toString());
        // The stored message asserted below is only this sentence, so this typing leaves no trace
        // of the 600 characters.
        type(id("contact_user_message"), "È ancora disponibile?");
        click(id("contact_user_confirm_btn"));
        // Success shows as the dialog container turning visible; the messages table is read only
        // after that.
        waitFor("sent", () -> current().findViewById(R.id.contact_user_dialog_container).isShown());
        List<Map<String, Object>> messages = backend().table("messages");
        // Exactly one message: the over-long text was never confirmed.
        assertEquals(1, messages.size());
        assertEquals("u2", Json.str(messages.get(0), "to"));
        assertEquals("È ancora disponibile?", Json.str(messages.get(0), "message"));
        // Tapping the dialog closes the contact screen and leaves the main screen in front.
        click(id("contact_user_dialog_container"));
        assertTrue(current() instanceof MainActivity);
    }

    @Test
    public void wizardStepsSaveTheChoices() throws Exception {
        // With no follows the feed shows its empty state with the wizard button.
        backend().table("follows").clear();
        signInFromFeed();
        waitFor("empty feed", () -> showsText("Scegli cosa seguire"));
        click(id("feed_wizard_btn"));
        waitFor("wizard choices", () -> current() instanceof FeedWizardActivity && showsText("Cronaca"));
        // One channel picked on the first step; the three wizard_next taps leave each step, and
        // the save shows as a new wizards row.
        click(visibleWithText("Cronaca"));
        click(id("wizard_next"));
        click(id("wizard_next"));
        click(id("wizard_next"));
        waitFor("wizard saved", () -> current() instanceof MainActivity && !backend().table("wizards").isEmpty());
        assertTrue(backend().table("follows").stream().anyMatch(f -> "cronaca".equals(Json.str(f, "data_id"))));
        // each step left is tracked (local, national, zones)
        List<Integer> steps = FirebaseAnalytics.getInstance(current()).events.stream()
                .filter(e -> e.name.equals("web_event") && e.params.getInt("category") == 15)
                .map(e -> e.params.getInt("action")).collect(Collectors.toList());
        // Only the last three matching events are compared, so earlier events of the same category
        // do not matter; fewer than three would make subList throw.
        assertEquals(Arrays.asList(47, 48, 49), steps.subList(steps.size() - 3, steps.size()));
    }

    @Test
    public void feedSheetAndAuthorMenuUnfollowAndBlockTheAuthor() throws Exception {
        // Entry 1201 is published by u2 in a followed channel, so its row has both the entry menu
        // and the author menu.
        addContent("1201", "Lavori in via Verdi", "u2", "2024-06-01T10:00:00+02:00");
        signInFromFeed();
        waitFor("feed entries", () -> showsText("Lavori in via Verdi"));
        View row = rowOf(scrollTo(R.id.feed_title, "Lavori in via Verdi"), R.id.feed_menu);
        // Kept before the clicks so the sheet dialog is later read from this same main screen.
        MainActivity main = (MainActivity) current();
        click(row.findViewById(R.id.feed_menu));
        waitFor("sheet", () -> main.getFeedSheetDialog().isOpened());
        // Unfollowing from the sheet drops u1's follow of u2 and closes the sheet.
        click(visibleWithText("Non seguire più"));
        waitFor("unfollowed", () -> !marioFollowsAnna());
        assertFalse(main.getFeedSheetDialog().isOpened());
        // The same row view is used again: it stays on screen after the unfollow.
        click(row.findViewById(R.id.feed_content_author_menu));
        // Segui is offered now that u2 is no longer followed.
        waitFor("author menu", () -> main.getFeedSheetDialog().isOpened() && showsText("Segui"));
        click(visibleWithText("Blocca utente"));
        // Blocking adds an ignored row for u2; then the feed drops u2's entries and a toast names
        // the blocked user.
        waitFor("blocked", () -> backend().find("ignored", "ignored_id", "u2") != null);
        waitFor("the user's entries dropped", () -> !showsText("Lavori in via Verdi"));
        assertEquals("Hai bloccato annab", lastToast());
    }

    @Test
    public void profileMenuBlocksAndTheButtonUnblocks() throws Exception {
        signInFromFeed();
        waitFor("feed entries", () -> showsText("Nuovi orari per la biblioteca comunale"));
        // Reaches u2's profile through a commenter's name, as the profile test above does.
        click(rowOf(scrollTo(R.id.feed_comment_text, "Finalmente!"), R.id.feed_author_name).findViewById(R.id.feed_author_name));
        waitFor("profile", () -> current() instanceof PublicProfileActivity && showsText("Non seguire più"));
        click(id("public_profile_menu"));
        // The profile screen's feedBottomSheet is read directly to know the menu is open.
        waitFor("menu", () -> ((PublicProfileActivity) current()).feedBottomSheet.isOpened());
        click(visibleWithText("Blocca utente"));
        // Once blocked, the follow button reads Sblocca, so the next tap on it unblocks.
        waitFor("blocked", () -> backend().find("ignored", "ignored_id", "u2") != null && showsText("Sblocca"));
        assertTrue(id("public_profile_blocked").isShown());
        click(id("public_profile_follow_btn"));
        // Unblocking empties the ignored table and the button shows the follow state again.
        waitFor("unblocked", () -> backend().table("ignored").isEmpty() && showsText("Non seguire più"));
    }

    @Test
    public void zoneAndFollowEditorsChangeWhatTheUserFollows() throws Exception {
        // u3 starts blocked by u1, so the follow editor lists a blocked user beside the followed
        // one.
        backend().table("ignored").add(Json.obj("user_id", "u1", "ignored_id", "u3"));
        signInFromFeed();
        // The toolbar description opens the zone editor.
        click(id("feed_toolbar_desc"));
        waitFor("zones", () -> current() instanceof EditZoneActivity && showsText("Sud"));
        click(visibleWithText("Sud"));
        // A zone is followed like a user, with its name as data_id.
        waitFor("zone followed", () -> marioFollows("Sud"));
        click(id("edit_zone_users"));
        waitFor("follows and blocked users", () -> current() instanceof EditUserFollowActivity && showsText("annab") && showsText("Giulia Verdi"));
        // Rows share button ids, so each button is reached through the row holding the user's
        // text.
        click(rowOf(visibleWithText("annab"), R.id.edit_follow_button).findViewById(R.id.edit_follow_button));
        waitFor("unfollowed", () -> !marioFollowsAnna());
        click(rowOf(visibleWithText("Giulia Verdi"), R.id.edit_dislike_toggle).findViewById(R.id.edit_dislike_toggle));
        waitFor("unblocked", () -> backend().table("ignored").isEmpty());
        // Back to the zone editor, which holds the link to the follows editors.
        back();
        // the channels' editor searches what to follow
        click(id("edit_zone_follows"));
        click(id("settings_follow_channels"));
        // Part of a name is enough: calc finds the Calcio channel.
        type(id("toolbar_search_input"), "calc");
        waitFor("search results", () -> showsText("Calcio"));
        click(rowOf(visibleWithText("Calcio"), R.id.edit_follow_button).findViewById(R.id.edit_follow_button));
        waitFor("channel followed", () -> marioFollows("calcio"));
        // and the users' editor searches users
        back();
        // Back out of the channel editor to the screen holding settings_follow_users.
        click(id("settings_follow_users"));
        type(id("toolbar_search_input"), "giul");
        waitFor("user found", () -> showsText("Giulia Verdi"));
        click(rowOf(visibleWithText("Giulia Verdi"), R.id.edit_follow_button).findViewById(R.id.edit_follow_button));
        // The found user's id, u3, becomes the data_id of the new follow.
        waitFor("user followed", () -> marioFollows("u3"));
    }

    @Test
    public void settingsRowsListZoneUsersAndBookmarks() throws Exception {
        // Sets u3's zone to Centro; the zone list is expected to show u3 and not u2.
        backend().find("users", "id", "u3").put("zone", "Centro");
        // A like by u1 on content 1003 is what the bookmarks screen lists.
        backend().table("item_likes").add(Json.obj("user_id", "u1", "content_id", "1003", "domain", "www.news-portal.example", "date", "2024-05-10T10:00:00+02:00"));
        signInFromFeed();
        tab("Profilo");
        click(id("settings_zone_users"));
        waitFor("zone users", () -> current() instanceof UsersListActivity && showsText("Giulia Verdi"));
        assertFalse(showsText("annab"));
        click(visibleWithText("Giulia Verdi"));
        waitFor("profile", () -> current() instanceof PublicProfileActivity && ((TextView) id("public_profile_name")).getText().toString().equals("Giulia Verdi"));
        // Two backs: the profile, then the users list, returning to the profile tab.
        back();
        back();
        click(id("settings_bookmarks"));
        waitFor("bookmarks", () -> current() instanceof BookmarksActivity && showsText("Vittoria in rimonta per la squadra di casa"));
    }

    @Test
    public void facebookSignInOnTheProfileTabShowsTheLikesAndTakesOneBack() throws Exception {
        // User u90 is made from an existing user's fields with a new username, the account the
        // social sign-in is expected to reach.
        Map<String, Object> known = Json.copy(backend().findUserByUsername("luca.neri@example.com"));
        known.put("id", "u90");
        known.put("username", "utente.facebook@example.com");
        backend().table("users").add(known);
        backend().table("item_likes").add(Json.obj("user_id", "u90", "content_id", "1003", "domain", "www.news-portal.example", "date", "2024-05-10T10:00:00+02:00"));
        // startToMain and not signInFromFeed: the only sign-in here is through settings_facebook.
        startToMain();
        tab("Profilo");
        click(id("settings_facebook"));
        waitFor("likes on the profile tab", () -> showsText("Vittoria in rimonta per la squadra di casa"));
        View row = rowOf(visibleWithText("Vittoria in rimonta per la squadra di casa"), R.id.like_menu);
        // Tapping the row opens the liked content; the menu inside it is a separate target used
        // after coming back.
        click(row);
        waitFor("liked content", () -> current() instanceof ContentActivity);
        back();
        click(row.findViewById(R.id.like_menu));
        click(visibleWithText("Non mi piace più"));
        // Taking the like back removes all of u90's like rows, and the row leaves the profile tab.
        waitFor("like taken back", () -> backend().table("item_likes").stream().noneMatch(l -> "u90".equals(Json.str(l, "user_id"))));
        assertFalse(showsText("Vittoria in rimonta per la squadra di casa"));
    }

    @Test
    public void feedLoadsTheNextPageAtItsEnd() throws Exception {
        // Twelve entries without publisher, ids 1310 to 1321, each created a day after the last,
        // so number 21 is newest and the seed entry falls to a later page.
        for (int i = 10; i < 22; i++) addContent("13" + i, "Notizia numero " + i, "", "2024-06-" + i + "T10:00:00+02:00");
        signInFromFeed();
        waitFor("first page", () -> showsText("Notizia numero 21"));
        // Counted by the route's suffix in the request log: one feed/list call so far.
        assertEquals(1, backend().requestLog().stream().filter(l -> l.endsWith("feed/list")).count());
        // the oldest entry comes with the second page
        scrollTo(R.id.feed_title, "Bicicletta da città usata");
        // Scrolling to the end asks for the second page; scrollTo keeps going as the item count
        // grows.
        assertEquals(2, backend().requestLog().stream().filter(l -> l.endsWith("feed/list")).count());
    }

    @Test
    public void contactRefusesAnEmptyOrBlankMessage() throws Exception {
        signInFromFeed();
        waitFor("feed entries", () -> showsText("Nuovi orari per la biblioteca comunale"));
        openContactForm();
        // With an empty field the tap shows no dialog at all; with only spaces the refusal message
        // appears.
        click(id("contact_user_confirm_btn"));
        assertFalse(current().findViewById(R.id.contact_user_dialog_container).isShown());
        type(id("contact_user_message"), "   ");
        click(id("contact_user_confirm_btn"));
        waitFor("refused", () -> showsText("Scrivi un messaggio"));
        click(id("contact_user_dialog_container"));
        // Dismissing the refusal keeps the contact screen open, and nothing is stored.
        assertTrue(current() instanceof ContactUserActivity);
        assertTrue(backend().table("messages").isEmpty());
    }

    @Test
    public void wizardAlreadyCompletedClosesAtOnce() throws Exception {
        backend().table("follows").clear();
        // A wizards row for u1 marks the wizard done, so opening it calls feed/wizard and returns
        // to the main screen without saving any follow.
        backend().table("wizards").add(Json.obj("user_id", "u1", "date", "2024-01-01T10:00:00+01:00"));
        signInFromFeed();
        waitFor("empty feed", () -> showsText("Scegli cosa seguire"));
        click(id("feed_wizard_btn"));
        waitFor("wizard closed", () -> current() instanceof MainActivity && backend().requestLog().stream().anyMatch(l -> l.endsWith("feed/wizard")));
        assertTrue(backend().table("follows").isEmpty());
        assertTrue(showsText("Scegli cosa seguire"));
    }

    @Test
    public void menuOfAnEntryPublishedOnAProfileOpensTheSheet() throws Exception {
        addContent("1201", "Lavori in via Verdi", "u2", "2024-06-01T10:00:00+02:00");
        signInFromFeed();
        waitFor("feed entries", () -> showsText("Lavori in via Verdi"));
        // Opens u2's profile, where u2's published entry 1201 is listed with its menu.
        click(rowOf(scrollTo(R.id.feed_comment_text, "Finalmente!"), R.id.feed_author_name).findViewById(R.id.feed_author_name));
        waitFor("profile", () -> current() instanceof PublicProfileActivity && showsText("Lavori in via Verdi"));
        View menu = rowOf(scrollTo(R.id.feed_title, "Lavori in via Verdi"), R.id.feed_menu).findViewById(R.id.feed_menu);
        // the profile screen hears each menu call: a second one would close the sheet just opened
        View list = menu;
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        // Climbs from the menu to its RecyclerView to get the holder owning the row.
        FeedProfileHolder holder = (FeedProfileHolder) ((RecyclerView) list).findContainingViewHolder(menu);
        FeedAdapter.OnProfileFeedListener profile = holder.listener;
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records each method name called on the listener and forwards the call
        // unchanged to the profile screen's listener.
        holder.listener = (FeedAdapter.OnProfileFeedListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FeedAdapter.OnProfileFeedListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.invoke(profile, args);
                });
        click(menu);
        assertEquals(Collections.singletonList("onTopMenuClick"), calls);
        // The sheet must still be open once the single call has run.
        waitFor("sheet", () -> ((PublicProfileActivity) current()).feedBottomSheet.isOpened());
    }
}
