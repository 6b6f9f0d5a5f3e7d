/*
 * Checks the app's requests against the log kept by backend(). On first start a guest token is
 * fetched and the home is loaded. When guest tokens are expired, the refused home request is
 * followed by a new token and the same home request again.
 */
package it.qualebex.qualebex.network;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;

/** Requests reach the backend stand-in and its answers come back into the screens. */
public class NetworkTest extends AppTestBase {

    /**
     * Matches log lines by substring, so "/home" counts any line that contains it.
     */
    private long count(String request) {
        return backend().requestLog().stream().filter(line -> line.contains(request)).count();
    }

    @Test
    public void firstStartGetsAGuestTokenAndTheHomeShowsTheStandInsBlocks() throws Exception {
        startToMain();
        waitFor("the home blocks of the stand-in", () -> count("/home") >= 1);
        assertTrue(count("guest/token") >= 1);
        assertNotNull(GuestSessionCtrl.getGuestToken(current()));
    }

    @Test
    public void anExpiredGuestTokenIsRefreshedAndTheRequestSentAgain() throws Exception {
        startToMain();
        waitFor("the home blocks", () -> count("/home") >= 1);
        String before = GuestSessionCtrl.getGuestToken(current());
        long tokens = count("guest/token");
        backend().expireGuestTokens();
        // tapping News again on the first block reloads the home
        click(visibleWithText("Notizie"));
        waitFor("a new guest token", () -> count("guest/token") > tokens);
        assertNotEquals(before, GuestSessionCtrl.getGuestToken(current()));
        // the refused home request, the new guest token, the same request again
        List<String> log = backend().requestLog();
        // refresh ends on the last guest/token line; the wait above guarantees one after the
        // expiry, so it is never -1 here.
        int refresh = -1;
        for (int i = 0; i < log.size(); i++) if (log.get(i).contains("guest/token")) refresh = i;
        int at = refresh;
        // A /home line before the refresh is the refused request, and one from the refresh on is
        // the retry; the log text is the failure message.
        assertTrue(log.toString(), log.subList(0, at).stream().anyMatch(line -> line.endsWith("/home"))
                && log.subList(at, log.size()).stream().anyMatch(line -> line.endsWith("/home")));
    }
}
