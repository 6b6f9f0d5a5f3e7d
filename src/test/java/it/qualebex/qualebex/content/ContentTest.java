package it.qualebex.qualebex.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.dataModels.NotificationEvent;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.content.scroll.AdvHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.likedislike.DislikeActivity;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.settings.UserDislikesActivity;
import it.qualebex.qualebex.ui.utils.AppInfo;

public class ContentTest extends AppTestBase {

    /**
     * Title of the item the content screen shows for content 1001; openFromHome waits until it is
     * shown.
     */
    private static final String TITLE = "Riapre il ponte sul fiume dopo i lavori";

    /** Scrolls the shown list until a view showing the text is on screen. */
    private View scrollTo(String text) throws Exception {
        // At most 30 scrolls of 400 pixels each; the loop ends early once the text shows or once
        // no visible list can still scroll down.
        for (int round = 0; round < 30 && !showsText(text); round++) {
            // Only a shown RecyclerView that can still scroll downwards is picked, so hidden lists
            // and lists already at their end are skipped.
            RecyclerView list = (RecyclerView) find(current().getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown() && v.canScrollVertically(1));
            if (list == null) break;
            list.scrollBy(0, 400);
            idle(100);
        }
        // Matching uses contains, so a prefix such as "Riapre il ponte" finds the full title; the
        // assertion makes a missing text fail with its own message.
        View found = find(current().getWindow().getDecorView(), v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text));
        assertTrue("not shown: " + text, found != null);
        return found;
    }

    /** Main screen → the home block's news item → its content screen. */
    private void openFromHome() throws Exception {
        startToMain();
        waitFor("home", () -> showsText("Ritorno a casa"));
        // The item is opened by tapping the view showing its title text.
        click(scrollTo("Riapre il ponte"));
        waitFor("content", () -> current() instanceof ContentActivity && showsText(TITLE));
    }

    /** From the content's comments, a guest taps the lock and signs in with e-mail. */
    private void signInFromComments() throws Exception {
        // The comments tab exists only on the content screen, so this helper needs openFromHome
        // first.
        click(id("content_comments"));
        scrollTo("Finalmente!");
        // A guest sees a lock in the comment bar; tapping it opens the sign-in screen.
        click(id("comment_login_lock"));
        assertEquals(SignActivity.class, current().getClass());
        click(id("signup_email_password_btn"));
        signInAsSeedUser();
        // Sign-in returns to the content screen, where later steps act as the seed user, whose id
        // the tests later check as "u1".
        waitFor("back to the content", () -> current() instanceof ContentActivity);
    }

    /** The row of the list holding the text. */
    private View row(String text) throws Exception {
        // The text view found is climbed until its parent is the RecyclerView, so callers get the
        // whole row and can look up its buttons.
        View view = scrollTo(text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private long count(String route) {
        // Counts logged requests whose path ends with the route, which proves a request was sent,
        // or was never sent, when compared before and after a step.
        return backend().requestLog().stream().filter(l -> l.endsWith(route)).count();
    }

    @Test
    public void contentOpenedFromHomeShowsTitleTextAndAuthor() throws Exception {
        openFromHome();
        assertEquals("Redazione", ((TextView) id("content_author_name")).getText().toString());
        assertEquals("Cronaca", ((TextView) id("content_toolbar_title")).getText().toString());
        // the last page holds the text to read
        click(id("content_comments"));
        // Both paragraphs of the body must be reachable by scrolling the comments tab's list.
        scrollTo("Il ponte è di nuovo aperto al traffico.");
        scrollTo("Sono durati sei mesi.");
    }

    @Test
    public void commentsListedAndSignedInUserPostsOne() throws Exception {
        openFromHome();
        signInFromComments();
        assertTrue(showsText("Era ora davvero."));
        type(id("comment_input"), "Bel lavoro sul ponte");
        click(id("comment_send"));
        waitFor("posted", () -> showsText("Bel lavoro sul ponte"));
        // The stored comment carries the signed-in user and the content it belongs to, and the
        // input box is cleared after sending.
        Map<String, Object> posted = backend().find("comments", "text", "Bel lavoro sul ponte");
        assertEquals("u1", posted.get("author_id"));
        assertEquals("1001", posted.get("content_id"));
        assertEquals("", ((TextView) id("comment_input")).getText().toString());
    }

    @Test
    public void blankCommentIsNotSentAndModeratedOneIsNotShown() throws Exception {
        openFromHome();
        signInFromComments();
        type(id("comment_input"), "   ");
        click(id("comment_send"));
        // Whitespace-only text never reaches the comment/create route.
        assertEquals(0, count("comment/create"));
        type(id("comment_input"), "Che insulto questo ponte");
        click(id("comment_send"));
        // The moderated comment is stored with visible set to false and is not added to the list;
        // the toast is the only feedback.
        waitFor("moderated", () -> "Il tuo commento sarà visibile dopo la moderazione".equals(lastToast()));
        assertEquals(false, backend().find("comments", "text", "Che insulto questo ponte").get("visible"));
        assertTrue(!showsText("Che insulto questo ponte"));
    }

    @Test
    public void likesOfCommentAndContentReachTheBackend() throws Exception {
        openFromHome();
        signInFromComments();
        View reply = row("Era ora davvero.");
        click(reply.findViewById(R.id.comment_like_btn));
        // Liking comment c2 adds the user's id to its likes list, and the row's counter then reads
        // 1.
        waitFor("comment like", () -> ((List<?>) backend().find("comments", "id", "c2").get("likes")).contains("u1"));
        assertEquals("1", ((TextView) row("Era ora davvero.").findViewById(R.id.comment_like_count)).getText().toString());
        click(id("like_button"));
        // The content's like is stored in item_likes, keyed by content_id.
        waitFor("content like", () -> backend().find("item_likes", "content_id", "1001") != null);
        assertEquals("u1", backend().find("item_likes", "content_id", "1001").get("user_id"));
    }

    @Test
    public void dislikeScreenSavesOnlyChangedReasons() throws Exception {
        openFromHome();
        click(id("dislike_button"));
        assertEquals(DislikeActivity.class, current().getClass());
        waitFor("reasons", () -> showsText("Cronaca nera"));
        click(id("save_button"));
        // Saving with no switch changed sends no dislike/save request and still returns to the
        // content screen.
        assertEquals(0, count("dislike/save"));
        assertTrue(current() instanceof ContentActivity);
        click(id("dislike_button"));
        waitFor("reasons", () -> showsText("Cronaca nera"));
        // Toggling only "Cronaca nera" stores exactly one row, d2 enabled: only changed reasons
        // are sent.
        click(row("Cronaca nera").findViewById(R.id.dislike_switch));
        click(id("save_button"));
        waitFor("saved", () -> count("dislike/save") == 1);
        Map<String, Object> saved = backend().table("dislikes").get(0);
        assertEquals("d2", saved.get("id"));
        assertEquals(true, saved.get("enabled"));
        assertEquals(1, backend().table("dislikes").size());
    }

    /** Picks the item of the menu or list dialog shown last. */
    private void choose(int item) throws InterruptedException {
        // Fails unless the latest alert dialog is still showing; settle() after the click lets the
        // screen or dialog it opens be ready.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        shadowOf(dialog).clickOnItem(item);
        settle();
    }

    @Test
    public void replyAndEditOwnCommentFromItsMenu() throws Exception {
        openFromHome();
        signInFromComments();
        click(row("Finalmente!").findViewById(R.id.comment_reply_btn));
        // The reply bar shows the username of the comment replied to, and the stored reply's
        // parent_id is that comment, c1.
        assertEquals("annab", ((TextView) id("comment_reply_title")).getText().toString());
        type(id("comment_input"), "Anche secondo me");
        click(id("comment_send"));
        waitFor("reply", () -> showsText("Anche secondo me"));
        assertEquals("c1", backend().find("comments", "text", "Anche secondo me").get("parent_id"));
        // the own comment's menu: copy, edit, report
        click(row("Era ora davvero.").findViewById(R.id.container));
        // Tapping the row of the user's own comment opens its menu; index 1 picks edit, which
        // fills the input with the comment's current text.
        choose(1);
        assertEquals("Era ora davvero.", ((TextView) id("comment_input")).getText().toString());
        type(id("comment_input"), "Era ora, finalmente.");
        click(id("comment_send"));
        waitFor("edited", () -> "Era ora, finalmente.".equals(backend().find("comments", "id", "c2").get("text")));
        waitFor("edited row", () -> showsText("Era ora, finalmente."));
    }

    @Test
    public void anotherUsersCommentIsReportedWithTheReasonChosen() throws Exception {
        openFromHome();
        signInFromComments();
        click(row("Finalmente!").findViewById(R.id.container));
        // For another user's comment, index 1 of the first menu leads to a list of reasons; index
        // 2 of that list is the reason the report stores.
        choose(1);
        choose(2);
        waitFor("report", () -> "Segnalazione inviata, grazie".equals(lastToast()));
        Map<String, Object> report = backend().table("reports").get(0);
        assertEquals("c1", report.get("comment_id"));
        assertEquals("Contenuto che incita alla violenza", report.get("reason"));
    }

    @Test
    public void likeInTheContentReachesTheHomeCounter() throws Exception {
        openFromHome();
        signInFromComments();
        click(id("like_button"));
        waitFor("content like", () -> backend().find("item_likes", "content_id", "1001") != null);
        back();
        assertTrue(current() instanceof MainActivity);
        // After going back, the home item for the same content must show the like; climbing finds
        // the item's ancestor holding the like button.
        View item = scrollTo("Riapre il ponte");
        while (item.findViewById(R.id.like_button) == null) item = (View) item.getParent();
        // the home's own like of the content, told by the content screen's broadcast
        ImageView like = item.findViewById(R.id.like_button);
        int accent = ContextCompat.getColor(current(), R.color.colorAccent);
        assertEquals(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_ATOP), like.getColorFilter());
        // The likes controller keys statuses by item id plus portal host and holds a count of 1
        // after the like.
        LikeStatus status = ((MainActivity) current()).getLikesViewCtrl().getStatus(new ContentId("1001", "www.news-portal.example"));
        assertEquals(1, status.getCount());
    }

    /**
     * Same cast chain as ConsentTest.home(): the main screen's first fragment is the block pager.
     */
    private BlockPagerFragment home() {
        return (BlockPagerFragment) ((MainActivity) current()).fragments.get(0);
    }

    /** The home's vertical video block, on the second page of blocks. */
    private void toVideoBlock() throws Exception {
        startToMain();
        waitFor("home", () -> showsText("Ritorno a casa"));
        // the placeholder page loads the next blocks in its place
        home().viewPager.setCurrentItem(4, false);
        waitFor("second page of blocks", () -> home().blockAdapter.getBlocks().size() > 4);
        // Item 4 is set again once more than four blocks exist, so the pager shows the real video
        // block that replaced the placeholder.
        home().viewPager.setCurrentItem(4, false);
        settle();
    }

    @Test
    public void commentSheetOfAVideoBlockPostsAfterSignIn() throws Exception {
        // Enables comments on content 1004 before the home loads, so its block shows the comment
        // button.
        backend().find("contents", "id", "1004").put("comments_enabled", true);
        toVideoBlock();
        click(id("comment_btn"));
        assertTrue(((MainActivity) current()).getCommentSheetDialog().isOpened());
        click(id("login_lock_view"));
        assertEquals(SignActivity.class, current().getClass());
        click(id("signup_email_password_btn"));
        signInAsSeedUser();
        // Sign-in returns to the main screen, where the comment sheet takes the text; its counter
        // then reads 1.
        waitFor("back home", () -> current() instanceof MainActivity);
        type(id("comment_edit"), "Che bel mercato");
        click(id("comment_send_button"));
        waitFor("sheet comment", () -> showsText("Che bel mercato"));
        assertEquals("1004", backend().find("comments", "text", "Che bel mercato").get("content_id"));
        assertEquals("1", ((TextView) id("comments_count")).getText().toString());
    }

    @Test
    public void videoContentShowsItsVideoPageGalleryAndClosedComments() throws Exception {
        startToMain();
        // a notification of a new video reaches the main screen
        JSONObject push = new JSONObject("{\"type\":\"news_published\",\"object\":{\"type\":\"item\",\"type_id\":\"1004\"}}");
        // The payload goes in as a NotificationEvent extra under the payload key, the way a
        // notification reaching the running main screen delivers it.
        current().startActivity(new Intent(current(), MainActivity.class).putExtra("it.qualebex.qualebex.payload.data", new NotificationEvent(push)));
        waitFor("content", () -> current() instanceof ContentActivity && showsText("Il mercato del sabato"));
        ViewPager2 pages = ((ContentActivity) current()).pager;
        assertEquals(3, pages.getAdapter().getItemCount());
        // Ten fake drags of minus a tenth of the width each move the pages one full width to the
        // left, so item 1 becomes current.
        pages.beginFakeDrag();
        for (int i = 0; i < 10; i++) pages.fakeDragBy(-pages.getWidth() / 10f);
        pages.endFakeDrag();
        settle();
        assertEquals(1, pages.getCurrentItem());
        assertEquals("Il banco del pesce", ((TextView) id("content_page_caption")).getText().toString());
        click(id("content_comments"));
        scrollTo("I commenti a questo contenuto sono chiusi");
        // With comments closed, the input bar is not shown.
        assertTrue(!current().findViewById(R.id.comment_input_bar).isShown());
        RecyclerView gallery = (RecyclerView) find(current().getWindow().getDecorView(), v -> v.getId() == R.id.gallery_recycler);
        // Tapping the second thumbnail opens the gallery on image 2 of 2.
        click(gallery.getChildAt(1));
        assertEquals(GalleryActivity.class, current().getClass());
        assertEquals("2 / 2", ((TextView) id("gallery_counter")).getText().toString());
    }

    @Test
    public void guestTurnsATopicOnInTheSettingsDislikesList() throws Exception {
        startToMain();
        click(visibleWithText("Profilo"));
        click(id("settings_content_manager"));
        assertEquals(UserDislikesActivity.class, current().getClass());
        waitFor("topics", () -> showsText("Cronaca nera"));
        // In the settings list a guest's toggle saves at once, with no save button: one request
        // storing d2 enabled.
        click(row("Cronaca nera").findViewById(R.id.dislike_switch));
        waitFor("saved", () -> count("dislike/save") == 1);
        assertEquals("d2", backend().table("dislikes").get(0).get("id"));
        assertEquals(true, backend().table("dislikes").get(0).get("enabled"));
    }

    @Test
    public void returningReaderIsOfferedAndSavesEditorialPreferences() throws Exception {
        // the app was started once before
        RuntimeEnvironment.getApplication().getSharedPreferences(AppInfo.PREFERENCES, Context.MODE_PRIVATE).edit().putInt(AppInfo.KEY_STARTS, 1).commit();
        // With one earlier start stored, startToMain lands on the editorial-preferences screen.
        startToMain();
        assertEquals(EditorialPrefsActivity.class, current().getClass());
        waitFor("topics", () -> showsText("Cronaca nera"));
        click(visibleWithText("Cronaca nera"));
        click(visibleWithText("Politica"));
        waitFor("count", () -> showsText("2 argomenti selezionati"));
        click(id("editorial_save"));
        waitFor("saved", () -> count("dislike/save") == 1);
        assertTrue(current() instanceof MainActivity);
        // Two selected topics store two dislike rows, d3 among them enabled, and the stored count
        // is set to MAX_COUNT.
        assertEquals(2, backend().table("dislikes").size());
        assertEquals(true, backend().find("dislikes", "id", "d3").get("enabled"));
        assertEquals(EditorialPrefsActivity.MAX_COUNT, new PreferencesCtrl(current()).getSharedPreferences().getInt(EditorialPrefsActivity.COUNT_KEY, 0));
    }

    @Test
    public void editRefusedByTheServerLeavesTheComment() throws Exception {
        openFromHome();
        signInFromComments();
        click(row("Era ora davvero.").findViewById(R.id.container));
        choose(1);
        type(id("comment_input"), "   ");
        click(id("comment_send"));
        // A blank edit is refused with a toast, and both the stored and the shown text stay as
        // they were.
        waitFor("refused", () -> "Il commento è vuoto".equals(lastToast()));
        assertEquals("Era ora davvero.", backend().find("comments", "id", "c2").get("text"));
        assertTrue(showsText("Era ora davvero."));
    }

    /** The main screen started again, as by a notification while the app runs. */
    private void mainAgain() throws InterruptedException {
        // settle() lets the screen started by this intent come up before the caller checks
        // current().
        current().startActivity(new Intent(current(), MainActivity.class));
        settle();
    }

    @Test
    public void editorialPreferencesSkippedComeBackUntilSavedWithNothingChosen() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppInfo.PREFERENCES, Context.MODE_PRIVATE).edit().putInt(AppInfo.KEY_STARTS, 1).commit();
        startToMain();
        // Skipping returns to the main screen, but the next start of the main screen offers the
        // preferences again.
        click(id("editorial_skip"));
        assertTrue(current() instanceof MainActivity);
        mainAgain();
        assertEquals(EditorialPrefsActivity.class, current().getClass());
        waitFor("topics", () -> showsText("Sport"));
        // Saving with nothing chosen sends no request yet stops the screen from coming back on the
        // next start.
        click(id("editorial_save"));
        assertTrue(current() instanceof MainActivity);
        assertEquals(0, count("dislike/save"));
        mainAgain();
        assertTrue(current() instanceof MainActivity);
    }

    @Test
    public void notificationOpensTheThreadAtItsComment() throws Exception {
        for (int i = 0; i < 12; i++) {
            // Twelve copies of c1 with their own ids, texts and timestamps go in at the front of
            // the table; the minute digit cycles with i % 10, so copies 10 and 11 repeat the
            // digits of 0 and 1.
            Map<String, Object> older = new HashMap<>(backend().find("comments", "id", "c1"));
            older.put("id", "old" + i);
            older.put("text", "Commento " + i);
            older.put("created", "2024-05-01T10:4" + (i % 10) + ":00+02:00");
            backend().table("comments").add(0, older);
        }
        startToMain();
        click(visibleWithText("Profilo"));
        click(id("settings_profile"));
        click(id("signup_email_password_btn"));
        signInAsSeedUser();
        waitFor("signed in", () -> current() instanceof MainActivity);
        // the tab, not the settings row of the same name
        click(find(current().getWindow().getDecorView(), v -> v.getId() == R.id.tab_label && "Notifiche".equals(((TextView) v).getText().toString())));
        waitFor("list", () -> showsText("Anna ha commentato"));
        // The row is the text view's parent, so the tap reaches the row's click handler.
        click((View) visibleWithText("Anna ha commentato un articolo che segui").getParent());
        assertEquals(ContentNotificationActivity.class, current().getClass());
        waitFor("thread", () -> showsText("Finalmente!"));
        ScrollContentAndCommentsFragment thread = (ScrollContentAndCommentsFragment) ((ContentNotificationActivity) current()).getSupportFragmentManager().findFragmentById(R.id.comments_container);
        // The thread is scrolled so that c1's adapter position is the first visible one.
        assertEquals(thread.adapter.findComment("c1"), thread.layoutManager.findFirstVisibleItemPosition());
    }

    @Test
    public void contentShowsTagsAndAdvertAndLoadsMoreComments() throws Exception {
        // 11 comments older than the seed's own: the first page holds 10, the second the rest
        for (int i = 0; i < 11; i++) {
            Map<String, Object> older = new HashMap<>(backend().find("comments", "id", "c1"));
            older.put("id", "old" + i);
            older.put("text", "Commento " + i);
            // %02d pads the minute, so 0 becomes 00 and 10 stays 10; inserting at index i keeps
            // the copies in order ahead of the seed's rows.
            older.put("created", String.format("2024-05-01T09:%02d:00+02:00", i));
            backend().table("comments").add(i, older);
        }
        openFromHome();
        click(id("content_comments"));
        ContentAdapter adapter = (ContentAdapter) ((RecyclerView) id("content_list")).getAdapter();
        // the seed's advert for every content, at its index between the rows
        assertTrue(adapter.items.get(2) instanceof AdvHolder.AdvItem);
        scrollTo("Il ponte è di nuovo aperto al traffico.");
        View advert = find(current().getWindow().getDecorView(), v -> v.getId() == R.id.adv_web_view && v.isShown());
        assertTrue("advert not shown", advert != null);
        assertEquals(R.id.tag_title, scrollTo("Traffico").getId());
        scrollTo("Commento 9");
        // findComment gives -1 for a comment not loaded yet; old10 is the eleventh copy and only
        // comes with the second page.
        assertEquals(-1, adapter.findComment("old10"));
        long lists = count("comment/list");
        click(scrollTo("Mostra altri commenti"));
        waitFor("second page", () -> adapter.findComment("old10") >= 0);
        // The fragment's page counter reaches 2, and exactly one more comment/list request was
        // made.
        assertEquals(2, adapter.fragment.page);
        assertEquals(lists + 1, count("comment/list"));
        scrollTo("Commento 10");
        scrollTo("Finalmente!");
    }

    /** A content's details travel in a parcel (a fragment's saved arguments): a zone tag still opens its zone's list. */
    @Test
    public void tagKeepsItsKindThroughAParcel() throws Exception {
        Tag zone = new Tag(Tag.Type.ZONE, "https://www.news-portal.example/", new JSONObject().put("name", "centro").put("title", "Centro"));
        // The read position is reset to 0 before reading back, and the parsed URLs must match;
        // recycle hands the parcel back to the pool.
        Parcel parcel = Parcel.obtain();
        zone.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(zone.getUrl().parse(), Tag.CREATOR.createFromParcel(parcel).getUrl().parse());
        parcel.recycle();
    }

    @Test
    public void dislikesListThatFailsToLoadHidesItsLoading() throws Exception {
        startToMain();
        click(visibleWithText("Profilo"));
        // With the server stopped, loading the dislikes list fails.
        server.stop();
        click(id("settings_content_manager"));
        waitFor("error", () -> current().getString(R.string.error_loading).equals(lastToast()));
        UserDislikesActivity screen = (UserDislikesActivity) current();
        // After the error toast, neither the loading view nor its overlay remains shown.
        assertFalse(screen.loadingView.isShown() || screen.loadingOverlay.isShown());
    }

    @Test
    public void headShowsTheCityWhenNoTagNorZoneIsGiven() throws Exception {
        Map<String, Object> content = backend().find("contents", "id", "1001");
        // With zone and tags cleared, the head falls back to the city, and the category text is
        // followed by " / ".
        content.put("zone", "");
        content.put("tags", new ArrayList<>());
        openFromHome();
        assertEquals("Firenze", ((TextView) id("head_tag_text")).getText().toString());
        assertEquals("Cronaca / ", ((TextView) id("head_category_text")).getText().toString());
    }

    @Test
    public void commentOfABlockedAuthorShowsNoAvatarAndTakesNoTaps() throws Exception {
        // Gives the author u2 an avatar, so the row shows a picture before the block.
        backend().find("users", "id", "u2").put("image", "https://www.news-portal.example/~shared/do/api/mobile-app/image/1001.png");
        openFromHome();
        signInFromComments();
        View row = row("Finalmente!");
        assertEquals(View.VISIBLE, row.findViewById(R.id.comment_report_btn).getVisibility());
        waitFor("avatar", () -> row.findViewById(R.id.comment_root_profile_picture).isShown());
        // the user blocks the author; the comments, loaded again, go to the rows already there
        Map<String, Object> ignored = new HashMap<>();
        ignored.put("user_id", "u1");
        ignored.put("ignored_id", "u2");
        backend().table("ignored").add(ignored);
        ((ContentAdapter) ((RecyclerView) id("content_list")).getAdapter()).reload();
        // Once reloaded, the row shows the placeholder instead of the author's picture.
        waitFor("blocked", () -> find(current().getWindow().getDecorView(), v -> v.getId() == R.id.new_comment_profile_picture_placeholder && v.isShown()) != null);
        View blocked = row("Finalmente!");
        assertEquals(View.GONE, blocked.findViewById(R.id.comment_root_profile_picture).getVisibility());
        click(blocked.findViewById(R.id.comment_reply_btn));
        // Reply to a blocked author: the reply bar stays gone.
        assertEquals(View.GONE, current().findViewById(R.id.comment_reply_toolbar).getVisibility());
    }

    @Test
    public void advertLinkToAMissingAppAndPlainHttpStayOut() throws Exception {
        openFromHome();
        click(id("content_comments"));
        scrollTo("Il ponte è di nuovo aperto al traffico.");
        WebView advert = (WebView) find(current().getWindow().getDecorView(), v -> v.getId() == R.id.adv_web_view && v.isShown());
        // no app answers the advert's chat link: nothing opens, the advert stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(advert).getWebViewClient().shouldOverrideUrlLoading(advert, "whatsapp://send?text=Ciao"));
        // Turned off again so later navigation in the test is not affected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // the advert and the impression, on their https base, load nothing over plain http
        WebView impression = (WebView) ((ViewGroup) current().findViewById(R.id.content_impression)).getChildAt(0);
        // The impression is the first child of content_impression; it and the advert both refuse
        // mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, impression.getSettings().getMixedContentMode());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, advert.getSettings().getMixedContentMode());
    }
}
