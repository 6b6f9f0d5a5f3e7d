package it.qualebex.qualebex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import ui.handlers.CustomWebViewClient;

import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.dataModels.NotificationEvent;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.fragments.blocks.ImageGalleryFragment;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;

/** The main screen: bottom bar, home blocks, explorer and channels, deep links, start extras, dark mode. */
public class MainScreenTest extends AppTestBase {

    private MainActivity main() {
        return (MainActivity) current();
    }

    private BlockPagerFragment home() {
        // Fragment 0 of the main screen is the home pager.
        return (BlockPagerFragment) main().fragments.get(0);
    }

    private void toMainWithHome() throws Exception {
        startToMain();
        // Ritorno a casa is a title in the first home block, so its showing means the home has
        // loaded.
        waitFor("home blocks", () -> showsText("Ritorno a casa"));
    }

    /**
     * Intent extra keys for a notification payload and a widget item.
     */
    private static final String PUSH = "it.qualebex.qualebex.payload.data", WIDGET = "it.qualebex.qualebex.widget.data";

    private boolean is(String screen) {
        // Compared by simple class name, so screens need not be imported.
        return current().getClass().getSimpleName().equals(screen);
    }

    private void on(String screen) {
        assertEquals(screen, current().getClass().getSimpleName());
    }

    private long requests(String route) {
        // Matches by suffix on /mobile-app/ plus the route.
        return backend().requestLog().stream().filter(l -> l.endsWith("/mobile-app/" + route)).count();
    }

    private void page(int position) throws InterruptedException {
        // false turns off smooth scrolling, so the page changes at once.
        home().viewPager.setCurrentItem(position, false);
        settle();
    }

    /** Drags the home up by one page, as a finger does. */
    private void swipeUp() throws InterruptedException {
        ViewPager2 pager = home().viewPager;
        pager.beginFakeDrag();
        // Ten steps of a tenth of the height each, negative to drag upward, add up to one full
        // page.
        for (int i = 0; i < 10; i++) pager.fakeDragBy(-pager.getHeight() / 10f);
        pager.endFakeDrag();
        settle();
    }

    private void explorer(String shown) throws Exception {
        toMainWithHome();
        click(visibleWithText("Esplora"));
        waitFor("channels", () -> showsText(shown));
    }

    private View scrollTo(String text) throws InterruptedException {
        RecyclerView list = (RecyclerView) find(current().getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown());
        // Scrolls one position at a time and stops as soon as the text is shown.
        for (int i = 0; i < list.getAdapter().getItemCount() && !showsText(text); i++) {
            list.scrollToPosition(i);
            idle(100);
        }
        return visibleWithText(text);
    }

    /** Drags down from the top; the spinner's end (an animation Robolectric never draws) calls the listener. */
    private void pull(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down at y 20, twenty moves of 40 px to y 820, then up: an 800 px drag down from the top.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 20; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 20 + i * 40, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 820, 0));
        assertTrue("pull did not start a refresh", layout.isRefreshing());
        // mListener is SwipeRefreshLayout's private field, read by reflection, so this depends on
        // that library's field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle();
    }

    /** The system hands a link to the running (singleTask) main screen. */
    private void deepLink(String scene) throws InterruptedException {
        // scene_id names the screen to open; the tests below also pass unknown values.
        main().onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qualebex://app?scene_id=" + scene)));
        settle();
    }

    @Test
    public void bottomBarSwitchesTabsAndBackReturnsHome() throws Exception {
        toMainWithHome();
        click(visibleWithText("Per te"));
        // Each tab shows its guest prompt.
        assertTrue(showsText("Accedi per vedere le notizie"));
        click(visibleWithText("Esplora"));
        assertTrue(showsText("Ultime notizie"));
        click(visibleWithText("Notifiche"));
        assertTrue(showsText("Accedi per vedere le tue notifiche"));
        click(visibleWithText("Profilo"));
        assertTrue(showsText("Accedi o registrati"));
        // Back from another tab selects tab 0, the home, instead of leaving the app.
        back();
        assertEquals(0, main().getBottomBarHandler().getSelectedIndex());
        assertTrue(showsText("Ritorno a casa"));
    }

    @Test
    public void homeShowsEachBlockByItsTypeAndLoadsMoreUntilTheEnd() throws Exception {
        toMainWithHome();
        // Expected fragment class per home position, in block order.
        String[] fragments = {"Headline", "NewsDouble", "Advert", "NewsSingle", "VerticalVideo", "NewsSingle", "ImageGallery",
                "Events", "VideoGallery", "InfographicGallery", "Social", "SingleVideo", "CustomWebView"};
        for (int i = 0; i < fragments.length; i++) {
            // Position 0 is current on arrival; each later one is reached by a swipe.
            if (i > 0) swipeUp();
            int loaded = i;
            // the placeholder page loads the next page of blocks in its place
            if (i == home().blockAdapter.getBlocks().size()) waitFor("page after " + i, () -> home().blockAdapter.getBlocks().size() > loaded);
            assertEquals(i, home().viewPager.getCurrentItem());
            // ViewPager2's FragmentStateAdapter tags each page fragment f plus its item id, here
            // the position.
            assertEquals(fragments[i] + "Fragment", main().getSupportFragmentManager().findFragmentByTag("f" + i).getClass().getSimpleName());
            // an advert page takes the whole screen
            assertEquals("bar on " + i, i != 2, main().findViewById(R.id.bottom_bar).isShown());
        }
        // home().page is five once 13 blocks are loaded.
        assertEquals(5, home().page);
        // past the last block it asks once more, finds nothing and steps back
        swipeUp();
        waitFor("end of home", () -> "Non ci sono altri contenuti".equals(lastToast()));
        assertEquals(13, home().blockAdapter.getBlocks().size());
        assertEquals(12, home().viewPager.getCurrentItem());
    }

    @Test
    public void pullToRefreshReloadsAndRetryRecoversAfterAnError() throws Exception {
        toMainWithHome();
        long loads = requests("home");
        pull(home().swipeRefresh);
        // One more home request than before the pull shows the refresh reloaded.
        waitFor("home reloaded", () -> requests("home") == loads + 1 && showsText("Ritorno a casa"));
        assertFalse(home().swipeRefresh.isRefreshing());

        // Stopping the server fails the next home load, so the retry layout replaces the pager;
        // restarting on the same port keeps the app's address working.
        int port = server.getPort();
        server.stop();
        click(visibleWithText("Notizie"));
        waitFor("retry", () -> home().retryLayout.isShown());
        assertFalse(home().viewPager.isShown());
        server.start(port);
        click(home().retryLayout);
        waitFor("home after retry", () -> showsText("Ritorno a casa"));
        assertFalse(home().retryLayout.isShown());
    }

    @Test
    public void blockItemsOpenTheirContentGalleryAndChannel() throws Exception {
        toMainWithHome();
        click(visibleWithText("Ritorno a casa"));
        on("ContentActivity");
        waitFor("content", () -> showsText("Redazione"));
        back();
        // Page 1 holds a block with a see-all link to its channel.
        page(1);
        click(visibleWithText("Vedi tutto"));
        on("ChannelActivity");
        waitFor("channel blocks", () -> showsText("Nuovi orari per la biblioteca comunale"));
        back();
        // Pages 3 to 6 are visited in turn to reach the gallery block at 6.
        for (int i = 3; i <= 6; i++) page(i);
        waitFor("gallery block", () -> showsText("4 immagini"));
        click(id("image_three"));
        on("GalleryActivity");
        // image_three opens the third of four pictures.
        assertTrue(showsText("3 / 4"));
    }

    @Test
    public void galleryItemWithoutAnImageLeavesNoSlotEmpty() throws Exception {
        toMainWithHome();
        for (int i = 1; i <= 6; i++) page(i);
        waitFor("gallery block", () -> showsText("4 immagini"));
        ImageGalleryFragment gallery = (ImageGalleryFragment) main().getSupportFragmentManager().findFragmentByTag("f6");
        // the second item comes without an image: three pictures, shown in the first, third and fourth slots
        gallery.data.getNewsItems().set(1, new BlockItemNews("", new JSONObject().put("id", "1002")));
        gallery.bind(gallery.data);
        ImageView third = (ImageView) id("image_three"), fourth = (ImageView) id("image_four");
        waitFor("a picture in each slot", () -> third.getDrawable() != null && fourth.getDrawable() != null);
        click(third);
        on("GalleryActivity");
        // Gallery positions count only items with pictures: the third slot is picture 2 of 3, the
        // fourth 3 of 3.
        assertTrue(showsText("2 / 3"));
        back();
        click(fourth);
        on("GalleryActivity");
        assertTrue(showsText("3 / 3"));
    }

    @Test
    public void homeScrollLockAndLikeToasterFollowTheScreen() throws Exception {
        toMainWithHome();
        // the tooltips lock the home's scrolling and read it back
        home().setScrollEnabled(false);
        assertFalse(main().getHomeScrollEnabled());
        home().setScrollEnabled(true);
        assertTrue(main().getHomeScrollEnabled());
        // a like while the app is in the background shows no toaster; back in the app one does
        LikeStatus like = new LikeStatus(new ContentId("1001", "www.news-portal.example"), true, 1);
        View toaster = main().findViewById(R.id.toaster);
        leaveApp();
        LikeBroadcastReceiver.send(main(), like, "Aggiunto ai tuoi preferiti");
        idle(300);
        // Outside the app the toaster stays GONE after 300 ms.
        assertEquals(View.GONE, toaster.getVisibility());
        returnToApp();
        LikeBroadcastReceiver.send(main(), like, "Aggiunto ai tuoi preferiti");
        idle(300);
        assertEquals(View.VISIBLE, toaster.getVisibility());
    }

    @Test
    public void explorerListsChannelsAndOpensEachByType() throws Exception {
        explorer("Cronaca");
        // A pull on the channels list must make a second channel/list request.
        pull(((ChannelsFragment) main().getCurrentFragment()).swipeRefresh);
        waitFor("channels reloaded", () -> requests("channel/list") == 2 && showsText("Cronaca"));

        click(visibleWithText("Cronaca"));
        on("ChannelActivity");
        waitFor("cronaca blocks", () -> showsText("Nuovi orari per la biblioteca comunale"));
        back();
        click(visibleWithText("Eventi"));
        on("EventsActivity");
        back();
        click(visibleWithText("Film"));
        on("FilmsActivity");
        back();
        // Location is granted first so Mappa opens its map screen; the refusal is tested
        // separately.
        shadowOf(main().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(visibleWithText("Mappa"));
        on("ChannelMapActivity");
        back();
        // Sport lies further down, so the list is scrolled until it shows.
        click(scrollTo("Sport"));
        on("ChannelDetailActivity");
        waitFor("sub-channels", () -> showsText("Calcio"));
        click(visibleWithText("Calcio"));
        waitFor("calcio blocks", () -> is("ChannelActivity") && showsText("Vittoria in rimonta"));
        back();
        back();
        // a channel for subscribers asks a guest to sign in, and closes without it
        click(scrollTo("Per gli iscritti"));
        on("SignActivity");
        back();
        on("MainActivity");
    }

    @Test
    public void mapChannelRefusedLocationOffersTheSettings() throws Exception {
        explorer("Mappa");
        click(visibleWithText("Mappa"));
        String[] asked = shadowOf(main()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // Answers the request as denied through the result callback, with 4321 as the request
        // code; the main screen stays and a dialog titled Posizione disattivata appears.
        main().onRequestPermissionsResult(4321, asked, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        on("MainActivity");
        assertEquals("Posizione disattivata", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
    }

    @Test
    public void deepLinksOpenTheirSceneAndALikeShowsTheToaster() throws Exception {
        toMainWithHome();
        // As a guest, public_profile and login lead to the sign-in screen and an unknown scene
        // keeps the main screen.
        deepLink("notification_settings");
        on("NotificationSettingsActivity");
        back();
        for (String scene : new String[]{"public_profile", "login"}) {
            deepLink(scene);
            on("SignActivity");
            back();
        }
        deepLink("unknown");
        on("MainActivity");

        click(visibleWithText("Profilo"));
        click(id("settings_profile"));
        click(id("signup_email_password_btn"));
        signInAsSeedUser();
        waitFor("signed in", () -> current() instanceof MainActivity);
        // Signed in, each scene opens its own screen.
        String[][] scenes = {{"public_profile", "PublicProfileActivity"}, {"disabled_arguments", "UserDislikesActivity"},
                {"saved_articles", "BookmarksActivity"}, {"profile_settings", "ProfileActivity"}, {"neighborhood_articles", "ChannelActivity"}};
        for (String[] scene : scenes) {
            deepLink(scene[0]);
            on(scene[1]);
            back();
        }
        click(visibleWithText("Notizie"));
        waitFor("home", () -> showsText("Ritorno a casa"));
        page(1);
        click(id("like_button"));
        View toaster = main().findViewById(R.id.toaster);
        // The toaster is waited on until hidden again; its message view still holds the text.
        waitFor("toaster hidden", () -> !toaster.isShown());
        assertEquals("Aggiunto ai tuoi preferiti", ((TextView) toaster.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void pushAndWidgetExtrasOpenTheContentOnStartAndOnNewIntent() throws Exception {
        toMainWithHome();
        // A news_published notification for item 1003.
        JSONObject push = new JSONObject("{\"type\":\"news_published\",\"object\":{\"type\":\"item\",\"type_id\":\"1003\"}}");
        // a notification tap with no running main screen starts a new one
        current().startActivity(new Intent(current(), MainActivity.class).putExtra(PUSH, new NotificationEvent(push)));
        waitFor("pushed content", () -> is("ContentActivity") && showsText("Vittoria in rimonta"));
        back();
        // other notifications open nothing
        push.put("type", "comment_reply");
        main().onNewIntent(new Intent(main(), MainActivity.class).putExtra(PUSH, new NotificationEvent(push)));
        // idle and settle give any delayed navigation time to run before checking that nothing
        // opened.
        idle(800);
        settle();
        on("MainActivity");
        // a widget row tap reaches the running main screen
        WidgetItemNews item = new WidgetItemNews(new JSONObject().put("id", "1002").put("base_url", "https://www.news-portal.example/~shared/do/api/mobile-app/"));
        main().onNewIntent(new Intent(main(), MainActivity.class).putExtra(WIDGET, item));
        waitFor("widget content", () -> is("ContentActivity") && showsText("Nuovi orari per la biblioteca"));
    }

    @Test
    public void darkModeChosenInSettingsIsReadAtStart() throws Exception {
        // finally restores the process-wide night mode so later tests start from it.
        try {
            toMainWithHome();
            assertFalse(main().darkMode);
            // the first-run tour and walkthrough are showing when the switch recreates the screens
            click(visibleWithText("Per te"));
            click(visibleWithText("Profilo"));
            click(id("settings_preferences"));
            click(id("preference_dark_mode"));
            // a new process starts with the system's night mode
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            start();
            waitFor("home", () -> is("MainActivity") && showsText("Ritorno a casa"));
            assertTrue(main().darkMode);
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertEquals(Configuration.UI_MODE_NIGHT_YES, main().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    @Test
    public void aWebBlockLinkThatNoAppOpensIsIgnored() throws Exception {
        startToMain();
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, as
        // on a device.
        shadowOf(current().getApplication()).checkActivities(true);
        WebView web = new WebView(current());
        // A link no app opens is still reported as handled, so the WebView does not load it.
        assertTrue(new CustomWebViewClient(null, web, null).shouldOverrideUrlLoading(web, "qualebex-prova://pagina"));
    }
}
