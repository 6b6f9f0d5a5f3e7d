/*
 * Drives the app under Robolectric from its start screen through the notifications tab, push
 * delivery, the profile tab's settings rows, consent and sign-out, and checks each result on
 * screen and in the fake backend reached through backend(). Most tests call startToMain first, and
 * signIn when a signed-in user is needed. The helpers res and shown find visible views by
 * resource-id name and optional text, and the overridden tab uses them to pick the real tab label.
 * deliver hands an intent to the messaging service as the system would. opened captures the intent
 * that a click starts for another app. After each test the process-wide night mode is reset.
 */
package it.qualebex.qualebex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.iubenda.iab.IubendaCMP;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.clicklisteners.FeedActionClickListener;
import app.ui.listeners.ListActionClickListener;
import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.service.QualeBexMessagingService;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;
import it.qualebex.qualebex.utils.QualeBexSession;

/** Notifications, push, the profile tab's settings screens, consent and sign-out, from the app's start. */
public class SettingsTest extends AppTestBase {

    /**
     * The default night mode set through AppCompatDelegate is static, so a dark mode chosen in one
     * test would otherwise carry into the next test's activities.
     */
    @After
    public void dayMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Looks up an "id" resource by name in the current activity's package; getIdentifier gives 0
     * for an unknown name.
     */
    private int res(String name) {
        return current().getResources().getIdentifier(name, "id", current().getPackageName());
    }

    /**
     * Matches a shown view with that id and, when text is non-null, with exactly that text; the
     * text check casts to TextView, so text is passed only for ids of text views. Tests compare
     * the result with null to assert that a view is absent.
     */
    private View shown(View root, String name, String text) {
        int id = res(name);
        return find(root, v -> v.getId() == id && v.isShown() && (text == null || ((TextView) v).getText().toString().equals(text)));
    }

    /** The tab's own label, not a settings row of the same text. */
    @Override
    protected void tab(String label) throws InterruptedException {
        // Clicks the parent of the shown tab_label view carrying that label; if none is shown,
        // getParent is called on null and the test fails there.
        click((View) shown(current().getWindow().getDecorView(), "tab_label", label).getParent());
    }

    /**
     * Expects the main screen to be up and signed out: Profilo tab, profile row, e-mail button,
     * then signInAsSeedUser fills the form. It returns only once the app is back on MainActivity
     * with a logged-in session.
     */
    private void signIn() throws InterruptedException {
        tab("Profilo");
        click(id("settings_profile"));
        click(id("signup_email_password_btn"));
        signInAsSeedUser();
        waitFor("signed in", () -> current() instanceof MainActivity && QualeBexSession.getInstance(current()).isLoggedIn());
    }

    /**
     * Builds QualeBexMessagingService with the intent, creates it and runs startCommand with flags
     * 0 and startId 1, so the service handles a push message or new token as if the system had
     * sent it.
     */
    private void deliver(Intent intent) {
        Robolectric.buildService(QualeBexMessagingService.class, intent).create().startCommand(0, 1);
    }

    /** Clicks and returns the intent then started for another app (the driver drops those). */
    private Intent opened(View view) throws InterruptedException {
        // Emptying the started-activity queue first makes sure the intent read below is the one
        // this click starts, not an earlier one.
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        view.performClick();
        // Polls up to 100 rounds of idle(100) until some activity start is queued; if none
        // appears, the method returns null.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) idle(100);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Settles only after the intent is taken, so the queue check above is not disturbed.
        settle();
        return intent;
    }

    @Test
    public void notificationsTabListsMarksReadAndOpens() throws Exception {
        // n2 is a copy of the seed reply n1 with an empty destination_comment_id, which the app
        // treats as a notification about an article rather than a reply.
        Map<String, Object> news = new HashMap<>(backend().find("notifications", "id", "n1"));
        news.put("id", "n2");
        news.put("title", "Nuovo articolo nella tua zona");
        news.put("destination_comment_id", "");
        news.put("created", "2024-05-02T09:00:00+02:00");
        backend().table("notifications").add(news);

        startToMain();
        tab("Notifiche");
        // Signed out, the tab shows a prompt instead of the list.
        assertTrue(showsText("Accedi per vedere le tue notifiche"));
        signIn();
        tab("Notifiche");
        waitFor("list", () -> showsText("Anna ha commentato"));
        View reply = (View) visibleWithText("Anna ha commentato un articolo che segui").getParent();
        // The reply row starts unread, so its unread marker must be visible.
        assertTrue(shown(reply, "notification_unread", null) != null);

        // a reply opens its thread and is marked read on the server
        click(reply);
        assertEquals(ContentNotificationActivity.class, current().getClass());
        waitFor("thread", () -> showsText("Finalmente!"));
        waitFor("n1 read", () -> Boolean.TRUE.equals(backend().find("notifications", "id", "n1").get("read")));
        back();
        // Back on the list, the opened reply has lost its unread marker.
        assertNull(shown((View) visibleWithText("Anna ha commentato un articolo che segui").getParent(), "notification_unread", null));
        // Only n2 is still unread, so the tab badge reads 1.
        waitFor("badge 1", () -> shown(current().getWindow().getDecorView(), "tab_badge", "1") != null);

        // a notification about an article opens the article
        click((View) visibleWithText("Nuovo articolo nella tua zona").getParent());
        assertEquals(ContentActivity.class, current().getClass());
        back();
        // Opening n2 leaves nothing unread, so no badge is shown at all.
        waitFor("badge gone", () -> shown(current().getWindow().getDecorView(), "tab_badge", null) == null);

        // a push message makes the list load again
        news = new HashMap<>(news);
        news.put("id", "n3");
        news.put("title", "Una nuova risposta");
        backend().table("notifications").add(news);
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "Una nuova risposta"));
        waitFor("new row", () -> showsText("Una nuova risposta"));
    }

    @Test
    public void pushMessageNotificationOpensTheArticle() throws Exception {
        startToMain();
        // The object extra is a JSON string naming item 1001, which the tapped notification should
        // open.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "news_published")
                .putExtra("object", "{\"type\":\"item\",\"type_id\":\"1001\"}").putExtra("title", "Ultim'ora"));
        NotificationManager manager = (NotificationManager) current().getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects exactly this message to be the first posted notification.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Ultim'ora", shadowOf(notification).getContentTitle().toString());

        // the tap reaches the running main screen, which opens the article
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(current(), shadowOf(notification.contentIntent).getSavedIntent());
        waitFor("article", () -> current() instanceof ContentActivity);
        // The article screen is checked by the request it made for item 1001.
        assertTrue(backend().requestLog().toString().contains("item/1001"));
    }

    @Test
    public void pushTokenIsSentAtStartAndWhenItChanges() throws Exception {
        startToMain();
        // The token is read synchronously with getResult, so the test relies on the task having
        // already completed.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitFor("token sent", () -> backend().find("push_tokens", "token", token) != null);

        FirebaseMessaging.getInstance().deleteToken();
        String changed = FirebaseMessaging.getInstance().getToken().getResult();
        // A fresh token is delivered as ACTION_NEW_TOKEN; the app must register it and drop the
        // old one from push_tokens.
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", changed));
        waitFor("new token sent", () -> backend().find("push_tokens", "token", changed) != null);
        assertNull(backend().find("push_tokens", "token", token));
    }

    @Test
    public void notificationPreferencesAreFetchedAndToggled() throws Exception {
        startToMain();
        signIn();
        tab("Profilo");
        click(id("settings_notifications"));
        NotificationSettingsActivity screen = (NotificationSettingsActivity) current();
        // A single notification_settings row appears once the screen has fetched the user's
        // settings; later toggles are checked on that same map.
        waitFor("fetched", () -> backend().table("notification_settings").size() == 1);
        Map<String, Object> settings = backend().table("notification_settings").get(0);
        assertTrue(screen.todayRow.switchView.isChecked());

        click(screen.todayRow.switchView);
        // The today row is stored in the "global" field, the newsletter row in "newsletter", and
        // the push row in "enabled".
        waitFor("today off", () -> Boolean.FALSE.equals(settings.get("global")));
        click(screen.newsLetterRow.switchView);
        waitFor("newsletter on", () -> Boolean.TRUE.equals(settings.get("newsletter")));
        click(screen.globalRow.switchView);
        waitFor("push off", () -> Boolean.FALSE.equals(settings.get("enabled")));
        // With push off, the today switch is disabled.
        assertFalse(screen.todayRow.switchView.isEnabled());

        // switching push on asks for Android 13's permission: refused, then given
        String[] asked = {Manifest.permission.POST_NOTIFICATIONS};
        click(screen.globalRow.switchView);
        assertEquals(asked[0], shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // The permission result is fed to the screen by hand, since no system dialog answers it.
        screen.onRequestPermissionsResult(NotificationSettingsActivity.PERMISSIONS_REQUEST_CODE, asked, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals("Attiva le notifiche dalle impostazioni di sistema", lastToast());
        // A refusal leaves push off and points the user to the system settings.
        assertFalse(screen.globalRow.switchView.isChecked());

        // Once the permission is granted, the same click turns push on and re-enables the today
        // switch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        click(screen.globalRow.switchView);
        waitFor("push on", () -> Boolean.TRUE.equals(settings.get("enabled")));
        assertTrue(screen.todayRow.switchView.isEnabled());
    }

    @Test
    public void readingPreferencesAreKept() throws Exception {
        startToMain();
        // the home tour's steps are tapped away first, as its dialogs cover the screen
        for (Dialog tip; (tip = ShadowDialog.getLatestDialog()) != null && tip.isShowing(); ) {
            click(((ViewGroup) tip.findViewById(android.R.id.content)).getChildAt(0));
        }
        tab("Profilo");
        click(id("settings_preferences"));
        click(id("preference_text_large"));
        click(id("preference_video_wifi"));
        // Leaving and reopening the preferences screen shows whether both choices were stored
        // rather than just shown.
        back();
        click(id("settings_preferences"));
        assertTrue(((CompoundButton) id("preference_text_large")).isChecked());
        assertTrue(((CompoundButton) id("preference_video_wifi")).isChecked());
        // dark mode: MainScreenTest.darkModeChosenInSettingsIsReadAtTheNextStart
        assertEquals("LARGE", new PreferencesCtrl(current()).getSharedPreferences().getString("TEXT_SIZE", null));
    }

    @Test
    public void rowsOpenCitiesContactSupportAndPrivacy() throws Exception {
        startToMain();
        tab("Profilo");
        click(id("settings_cities"));
        waitFor("cities", () -> showsText("Firenze"));
        // The city row opens a web page; opened returns the intent because the activity driver
        // drops starts for other apps.
        assertEquals("https://www.news-portal.example/app", opened(visibleWithText("Firenze")).getDataString());
        back();

        click(id("settings_contact_us"));
        // The contact button targets the WhatsApp package directly, with the chat address in the
        // jid extra.
        Intent chat = opened(id("contact_us_whatsapp"));
        assertEquals("com.whatsapp", chat.getComponent().getPackageName());
        assertEquals("393331234567@s.whatsapp.net", chat.getStringExtra("jid"));
        back();

        click(id("settings_support"));
        // The started intent carries the mail intent as EXTRA_INTENT, in the way a chooser does.
        Intent mail = opened(id("support_send_mail")).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        back();

        click(id("settings_privacy"));
        assertTrue(opened(id("uv_privacy")).getDataString().endsWith("/privacy-applicazioni"));
    }

    @Test
    public void whatsAppFailuresAreToldToTheUser() throws Exception {
        startToMain();
        tab("Profilo");
        click(id("settings_contact_us"));
        // With activity checking on, Robolectric refuses to start activities that nothing
        // resolves, so the WhatsApp intent fails as it would on a phone without WhatsApp.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(id("contact_us_whatsapp"));
        waitFor("not installed", () -> "WhatsApp non è installato su questo dispositivo".equals(lastToast()));

        // Emptying city_apps makes the lookup behind the button fail, which must end with an error
        // toast and the progress view hidden.
        backend().table("city_apps").clear();
        click(id("contact_us_whatsapp"));
        waitFor("error", () -> "Errore durante il caricamento".equals(lastToast()));
        assertNull(shown(current().getWindow().getDecorView(), "progress_container", null));
    }

    @Test
    public void consentIsAskedFirstAndChangedFromPrivacyPage() throws Exception {
        startToMain();
        // After start, purpose 1 is enabled in the consent library.
        assertTrue(IubendaCMP.isPurposeEnabled(1));
        Activity main = current();
        tab("Profilo");
        click(id("settings_privacy"));
        CookiesPrivacyActivity privacy = (CookiesPrivacyActivity) current();
        // Changing consent restarts the app: the privacy screen finishes and a new MainActivity
        // instance replaces the old one.
        click(id("uv_cookie"));
        // the app starts again from its launcher, straight to the main screen
        waitFor("restart", () -> current() instanceof MainActivity);
        assertTrue(privacy.isFinishing());
        assertNotSame(main, current());
    }

    @Test
    public void signOutReturnsToTheMainScreenSignedOut() throws Exception {
        startToMain();
        signIn();
        tab("Profilo");
        click(id("settings_sign_out"));
        // Dismissing the confirmation dialog must keep the user signed in.
        click(ShadowDialog.getLatestDialog().findViewById(res("user_dialog_dismiss_btn")));
        assertTrue(QualeBexSession.getInstance(current()).isLoggedIn());

        click(id("settings_sign_out"));
        // Confirming ends the session and leaves the user on the main screen with the signed-out
        // profile prompt.
        click(ShadowDialog.getLatestDialog().findViewById(res("user_dialog_confirm_btn")));
        assertFalse(QualeBexSession.getInstance(current()).isLoggedIn());
        assertEquals(MainActivity.class, current().getClass());
        tab("Profilo");
        assertTrue(showsText("Accedi o registrati"));
    }

    @Test
    public void notificationTappedWhileItsRowIsNotBoundOpensNothing() throws Exception {
        Activity main = startToMain();
        // The adapter is not attached to any RecyclerView, so its holders have no adapter
        // position, like rows being removed or not yet laid out.
        NotificationsAdapter adapter = new NotificationsAdapter();
        // org.json accepts these unquoted keys; n1 has a destination comment (a reply), n2 has
        // none (an article).
        adapter.setNotifications(Arrays.asList(
                new it.qualebex.qualebex.core.models.Notification(new JSONObject("{id:n1,title:Risposta,destination_comment_id:c1,source_user_id:u2}")),
                new it.qualebex.qualebex.core.models.Notification(new JSONObject("{id:n2,title:Articolo,source_user_id:u2}"))), false);
        // what the screen started before
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // For each row, every click path is tried: the row, the avatar, and both action listeners
        // with their own action codes.
        for (int i = 0; i < 2; i++) {
            // a row on its way out of the list (or not yet in it) has no position
            NotificationsAdapter.NotificationsHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);
            holder.bind(adapter.notifications.get(i));
            holder.itemView.performClick();
            holder.avatarView.performClick();
            new FeedActionClickListener(holder, holder.itemView, 4).onClick(holder.itemView);
            new ListActionClickListener(holder, 5).onClick(holder.itemView);
            // None of these clicks may mark the notification read.
            assertFalse(adapter.notifications.get(i).isRead());
        }
        // No activity may have been started by any of the clicks.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
