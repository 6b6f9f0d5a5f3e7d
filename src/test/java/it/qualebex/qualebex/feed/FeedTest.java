package it.qualebex.qualebex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import backendstub.Json;
import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;

/** The feed tab, public profiles with follow, contacting a user and the feed wizard. */
public class FeedTest extends AppTestBase {

    private void tab(String label) throws InterruptedException {
        click((View) visibleWithText(label).getParent());
    }

    /** Signs in as the seed user through the feed tab's sign-in gate and comes back to the feed. */
    private void signInFromFeed() throws Exception {
        startToMain();
        tab("Per te");
        click(id("feed_sign_in_btn"));
        click(id("signup_sign_in_btn"));
        type(id("sign_in_email"), "mario.rossi@example.com");
        type(id("sign_in_password"), "Password123");
        click(id("sign_in_email_confirm_btn"));
        waitFor("main screen", () -> current() instanceof MainActivity);
        tab("Notizie");
        tab("Per te");
    }

    /** Scrolls the feed until a view with this id showing the text is laid out, and returns it. */
    private View scrollTo(int viewId, String text) throws InterruptedException {
        RecyclerView list = (RecyclerView) find(current().getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(200);
            View found = find(list, v -> v.getId() == viewId && v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().contains(text));
            if (found != null) return found;
        }
        throw new AssertionError("no row shows " + text);
    }

    private boolean marioFollowsAnna() {
        return backend().table("follows").stream().anyMatch(f -> "u1".equals(Json.str(f, "user_id")) && "u2".equals(Json.str(f, "data_id")));
    }

    @Test
    public void signedInFeedListsWhatTheUserFollows() throws Exception {
        signInFromFeed();
        waitFor("feed entries", () -> showsText("Nuovi orari per la biblioteca comunale"));
        assertFalse(current().findViewById(R.id.feed_sign_in_container).isShown());
        scrollTo(R.id.feed_title, "Bicicletta da città usata");
    }

    @Test
    public void authorProfileOpensAndFollowReachesTheStandIn() throws Exception {
        signInFromFeed();
        waitFor("feed entries", () -> showsText("Nuovi orari per la biblioteca comunale"));
        View comment = scrollTo(R.id.feed_comment_text, "Finalmente!");
        while (((View) comment.getParent()).findViewById(R.id.feed_author_name) == null) comment = (View) comment.getParent();
        click(((View) comment.getParent()).findViewById(R.id.feed_author_name));
        waitFor("profile", () -> current() instanceof PublicProfileActivity && backend().requestLog().stream().anyMatch(l -> l.endsWith("user/u2/public")));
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
        View title = scrollTo(R.id.feed_title, "Bicicletta da città usata");
        while (((View) title.getParent()).findViewById(R.id.feed_price_contact) == null) title = (View) title.getParent();
        click(((View) title.getParent()).findViewById(R.id.feed_price_contact));
        assertEquals(ContactUserActivity.class, current().getClass());
        type(id("contact_user_message"), "È ancora disponibile?");
        click(id("contact_user_confirm_btn"));
        waitFor("sent", () -> current().findViewById(R.id.contact_user_dialog_container).isShown());
        List<Map<String, Object>> messages = backend().table("messages");
        assertEquals(1, messages.size());
        assertEquals("u2", Json.str(messages.get(0), "to"));
        assertEquals("È ancora disponibile?", Json.str(messages.get(0), "message"));
        click(id("contact_user_dialog_container"));
        assertTrue(current() instanceof MainActivity);
    }

    @Test
    public void wizardStepsSaveTheChoices() throws Exception {
        backend().table("follows").clear();
        signInFromFeed();
        waitFor("empty feed", () -> showsText("Scegli cosa seguire"));
        click(id("feed_wizard_btn"));
        waitFor("wizard choices", () -> current() instanceof FeedWizardActivity && showsText("Cronaca"));
        click(visibleWithText("Cronaca"));
        click(id("wizard_next"));
        click(id("wizard_next"));
        click(id("wizard_next"));
        waitFor("wizard saved", () -> current() instanceof MainActivity && !backend().table("wizards").isEmpty());
        assertTrue(backend().table("follows").stream().anyMatch(f -> "cronaca".equals(Json.str(f, "data_id"))));
    }
}
