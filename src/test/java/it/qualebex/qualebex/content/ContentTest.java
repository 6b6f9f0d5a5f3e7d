package it.qualebex.qualebex.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.likedislike.DislikeActivity;

public class ContentTest extends AppTestBase {

    private static final String TITLE = "Riapre il ponte sul fiume dopo i lavori";

    /** Scrolls the shown list until a view showing the text is on screen. */
    private View scrollTo(String text) throws Exception {
        for (int round = 0; round < 30 && !showsText(text); round++) {
            RecyclerView list = (RecyclerView) find(current().getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown() && v.canScrollVertically(1));
            if (list == null) break;
            list.scrollBy(0, 400);
            idle(100);
        }
        View found = find(current().getWindow().getDecorView(), v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text));
        assertTrue("not shown: " + text, found != null);
        return found;
    }

    /** Main screen → the home block's news item → its content screen. */
    private void openFromHome() throws Exception {
        startToMain();
        waitFor("home", () -> showsText("Ritorno a casa"));
        click(scrollTo("Riapre il ponte"));
        waitFor("content", () -> current() instanceof ContentActivity && showsText(TITLE));
    }

    /** From the content's comments, a guest taps the lock and signs in with e-mail. */
    private void signInFromComments() throws Exception {
        click(id("content_comments"));
        scrollTo("Finalmente!");
        click(id("comment_login_lock"));
        assertEquals(SignActivity.class, current().getClass());
        click(id("signup_email_password_btn"));
        type(id("sign_in_email"), "mario.rossi@example.com");
        type(id("sign_in_password"), "Password123");
        click(id("sign_in_email_confirm_btn"));
        waitFor("back to the content", () -> current() instanceof ContentActivity);
    }

    /** The row of the list holding the text. */
    private View row(String text) throws Exception {
        View view = scrollTo(text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private long count(String route) {
        return backend().requestLog().stream().filter(l -> l.endsWith(route)).count();
    }

    @Test
    public void contentOpenedFromHomeShowsTitleTextAndAuthor() throws Exception {
        openFromHome();
        assertEquals("Redazione", ((TextView) id("content_author_name")).getText().toString());
        assertEquals("Cronaca", ((TextView) id("content_toolbar_title")).getText().toString());
        // the last page holds the text to read
        click(id("content_comments"));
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
        assertEquals(0, count("comment/create"));
        type(id("comment_input"), "Che insulto questo ponte");
        click(id("comment_send"));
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
        waitFor("comment like", () -> ((List<?>) backend().find("comments", "id", "c2").get("likes")).contains("u1"));
        assertEquals("1", ((TextView) row("Era ora davvero.").findViewById(R.id.comment_like_count)).getText().toString());
        click(id("like_button"));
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
        assertEquals(0, count("dislike/save"));
        assertTrue(current() instanceof ContentActivity);
        click(id("dislike_button"));
        waitFor("reasons", () -> showsText("Cronaca nera"));
        click(row("Cronaca nera").findViewById(R.id.dislike_switch));
        click(id("save_button"));
        waitFor("saved", () -> count("dislike/save") == 1);
        Map<String, Object> saved = backend().table("dislikes").get(0);
        assertEquals("d2", saved.get("id"));
        assertEquals(true, saved.get("enabled"));
        assertEquals(1, backend().table("dislikes").size());
    }
}
