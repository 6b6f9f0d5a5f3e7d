/*
 * Checks that the home's advert page records timing events and adds impression views only while
 * the stored consent grants purposes, and how the tap intent of a pushed notification is built
 * depending on whether the main screen sits at the base of the app's task. Small helpers read live
 * state from the current activity: the block pager of the main screen, the count of "adv_time"
 * analytics events and the children of the impression container. push() feeds a fake incoming
 * message to the messaging service and returns the notification it posted, so each test inspects
 * that notification's saved intent.
 */
package it.qualebex.qualebex.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;

import java.util.Collections;

import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.service.QualeBexMessagingService;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.OnBoardingActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.blocks.AdvertFragment;
import it.qualebex.qualebex.utils.QualeBexSession;

/** The consent's purposes gating the home's adverts, and a notification opened while the main screen is not running. */
public class ConsentTest extends AppTestBase {

    /**
     * Assumes the current activity is MainActivity and that its first fragment is the block pager;
     * any other screen makes the casts throw.
     */
    private BlockPagerFragment home() {
        return (BlockPagerFragment) ((MainActivity) current()).fragments.get(0);
    }

    /**
     * Switches without smooth scrolling so the page changes at once; settle() then lets the new
     * page's fragment attach before anything is asserted.
     */
    private void page(int position) throws InterruptedException {
        home().viewPager.setCurrentItem(position, false);
        settle();
    }

    /**
     * Counts every "adv_time" event recorded so far, so callers compare values taken before and
     * after a step rather than absolute counts.
     */
    private long adTimes() {
        return FirebaseAnalytics.getInstance(current()).events.stream().filter(e -> e.name.equals("adv_time")).count();
    }

    /**
     * Impressions are the child views added to the block_impression container of the current
     * screen.
     */
    private int impressions() {
        return ((ViewGroup) current().findViewById(R.id.block_impression)).getChildCount();
    }

    /**
     * Notifications are cancelled first so that index 0 of the shadow's list is the one this
     * message produced.
     */
    private Notification push(String item) {
        NotificationManager manager = (NotificationManager) current().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        // The intent carries the push fields the service reads: the type, an object JSON holding
        // the item id, and a title.
        Robolectric.buildService(QualeBexMessagingService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("type", "news_published").putExtra("object", "{\"type\":\"item\",\"type_id\":\"" + item + "\"}")
                .putExtra("title", "Ultim'ora")).create().startCommand(0, 1);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void homeAdvertIsTimedAndCountedOnlyWithConsent() throws Exception {
        // the consent screen at the start records the user's consent
        startToMain();
        waitFor("home blocks", () -> showsText("Ritorno a casa"));
        // Page 2 holds the advert; ViewPager2's fragment adapter tags its fragments "f" plus the
        // item id, hence the "f2" lookup.
        page(2);
        AdvertFragment advert = (AdvertFragment) ((MainActivity) current()).getSupportFragmentManager().findFragmentByTag("f2");
        WebView ad = advert.getView().findViewById(R.id.advert_web_view);
        // The advert HTML goes in through loadDataWithBaseURL, so the shadow's last such call
        // holds its markup.
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("Pubblicità"));
        int shown = impressions();
        assertTrue(shown > 0);
        // the advert page hands data to the DMP through its JavaScript interface
        ((AdvertFragment.AdvertJSInterface) shadowOf(ad).getJavascriptInterface(AdvertFragment.JS_INTERFACE)).putData("segment", "sport");
        settle();
        // The session's DMP reader is the key under which the JS interface stored the data.
        String reader = QualeBexSession.getInstance(current()).getDmp(current());
        assertEquals("sport", new DMPJSInterface(current()).getData(reader).optString("segment"));
        long times = adTimes();
        // Leaving the advert page is what records the timing, so moving to page 3 adds exactly one
        // event.
        page(3);
        assertEquals(times + 1, adTimes());

        // the user refuses every purpose (as the consent tool stores it): no impression, no timing
        current().getSharedPreferences(current().getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putString("IABTCF_PurposeConsents", "00000000000").commit();
        // The baseline is taken after the consent change; visiting and leaving the advert again
        // must add neither impressions nor timings.
        int before = impressions();
        page(2);
        page(3);
        assertEquals(before, impressions());
        assertEquals(times + 1, adTimes());
    }

    @Test
    public void notificationTappedWhileTheMainScreenIsNotRunningStartsItOnTheContent() throws Exception {
        // Plain start() leaves the onboarding on top, so the main screen is not running when the
        // notification is built.
        start();
        assertEquals(OnBoardingActivity.class, current().getClass());
        Intent tap = shadowOf(push("1001").contentIntent).getSavedIntent();
        // Masking keeps only the two flags of interest, so other flags on the intent cannot affect
        // the check; both must be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, tap.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        current().startActivity(tap);
        waitFor("article", () -> current() instanceof ContentActivity);
        assertTrue(backend().requestLog().toString().contains("item/1001"));
        back();
        // Backing out of the content lands on the main screen, not on the onboarding the task held
        // before.
        assertEquals(MainActivity.class, current().getClass());

        // with the main screen at the base of the app's task the tap goes to it
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        // A fake app task whose base activity is MainActivity, registered with the activity
        // manager's shadow, stands for a running main screen.
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.baseActivity = new ComponentName(current(), MainActivity.class);
        shadowOf(task).setTaskInfo(info);
        shadowOf((ActivityManager) current().getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        tap = shadowOf(push("1002").contentIntent).getSavedIntent();
        // CLEAR_TASK is inside the mask but not in the expected value, so this also proves it is
        // absent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, tap.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
