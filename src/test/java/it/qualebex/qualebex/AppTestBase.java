package it.qualebex.qualebex;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;
import backendstub.BackendState;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.OnBoardingActivity;

/**
 * Base of the app's tests: the backend stand-in runs, the app starts from its launcher activity,
 * and the tests go on as a user would, while this driver follows the activities the app starts
 * and hands their results back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** An activity on the driver's stack, with the start that opened it (null for the first). */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final ShadowActivity.IntentForResult start;
        boolean paused;

        Entry(ActivityController<? extends Activity> controller, ShadowActivity.IntentForResult start) {
            this.controller = controller;
            this.start = start;
        }
    }

    protected BackendServer server;
    private final List<Entry> stack = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer().start(0);
        System.setProperty("qualebex.api", server.getApiUrl());
        // WorkManager keeps its first instance for the whole JVM: each test's app gets its own, as a new process would
        Context app = RuntimeEnvironment.getApplication();
        Configuration configuration = ((Configuration.Provider) app).getWorkManagerConfiguration();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /** Runs the main looper for the given time in real time, so that network answers arrive. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // the app's clock advances at least as far as asked, however busy the machine
        for (long advanced = 0; advanced < millis || System.currentTimeMillis() < end; advanced += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @After
    public void stopBackend() {
        closeAll();
        server.stop();
    }

    /** Ends the activities still open, top first, as the end of the process would: none of them outlives its test. */
    private void closeAll() {
        while (!stack.isEmpty()) {
            Entry entry = stack.remove(stack.size() - 1);
            try {
                if (!entry.controller.get().isDestroyed()) close(entry);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    protected BackendState backend() {
        return server.getState();
    }

    /** Starts the app from the manifest's LAUNCHER activity and follows what it opens. */
    protected Activity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, info.activityInfo.name);
        closeAll();
        stack.add(new Entry(Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup(), null));
        settle();
        return current();
    }

    /** Starts the app and goes through the first-run pages without enabling notifications. */
    protected Activity startToMain() throws Exception {
        start();
        // on a busy machine the splash's delay may outlast the first settle
        waitFor("first-run pages", () -> current() instanceof OnBoardingActivity);
        click(id("onboarding_confirm_btn"));
        click(visibleWithText("Non ora"));
        // the sign screen offers to skip in first-run mode
        click(visibleWithText("Salta"));
        return current();
    }

    protected Activity current() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** Runs the main looper in real time until nothing changes, following new activities. */
    protected void settle() throws InterruptedException {
        for (int round = 0; round < 50; round++) {
            idle(300);
            if (!followOnce()) return;
        }
    }

    /**
     * One step: an activity some screen started is created on top; a finished one is dropped,
     * its result handed to the screen below it.
     */
    private boolean followOnce() {
        for (int i = 0; i < stack.size(); i++) {
            ShadowActivity.IntentForResult next = shadowOf(stack.get(i).controller.get()).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null && isOwn(next.intent)) {
                try {
                    Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                    // the screen below is paused while the new one is in front, as on a device
                    Entry below = stack.get(stack.size() - 1);
                    if (!below.paused) below.controller.pause();
                    below.paused = true;
                    stack.add(new Entry(Robolectric.buildActivity(type, next.intent).setup(), next));
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                return true;
            }
        }
        for (int i = stack.size() - 1; i > 0; i--) {
            Activity activity = stack.get(i).controller.get();
            if (!activity.isFinishing()) continue;
            Entry finished = stack.remove(i);
            Activity below = stack.get(i - 1).controller.get();
            if (finished.start.requestCode >= 0)
                shadowOf(below).receiveResult(finished.start.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            close(finished);
            if (i == stack.size() && stack.get(i - 1).paused) {
                stack.get(i - 1).controller.resume();
                stack.get(i - 1).paused = false;
            }
            return true;
        }
        if (stack.size() > 1 && stack.get(0).controller.get().isFinishing()) {
            close(stack.remove(0));
            return true;
        }
        return false;
    }

    private static void close(Entry entry) {
        if (!entry.paused) entry.controller.pause();
        entry.controller.stop().destroy();
    }

    private static boolean isOwn(Intent intent) {
        return intent.getComponent().getClassName().startsWith("it.qualebex.qualebex.");
    }

    /** The system recreates the current activity, as after a rotation. */
    protected void recreate() throws InterruptedException {
        stack.get(stack.size() - 1).controller.recreate();
        settle();
    }

    /** The user leaves the app: the current activity pauses and stops. */
    protected void leaveApp() throws InterruptedException {
        Entry top = stack.get(stack.size() - 1);
        if (!top.paused) top.controller.pause();
        top.controller.stop();
        top.paused = true;
        settle();
    }

    /** The user comes back to the app left with leaveApp. */
    protected void returnToApp() throws InterruptedException {
        Entry top = stack.get(stack.size() - 1);
        top.controller.restart().resume();
        top.paused = false;
        settle();
    }

    /** Presses back on the current activity. */
    protected void back() throws InterruptedException {
        current().onBackPressed();
        settle();
    }

    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            idle(100);
            followOnce();
        }
        settle();
    }

    /** Clicks the view, or, as a touch would, the nearest clickable view holding it. */
    protected void click(View view) throws InterruptedException {
        assertTrue("not shown: " + view, view.isShown());
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        (target.isClickable() ? target : view).performClick();
        settle();
    }

    protected void type(View field, String text) throws InterruptedException {
        ((EditText) field).setText(text);
        settle();
    }

    /** On the e-mail sign-in form: signs in as the seed user, Mario Rossi. */
    protected void signInAsSeedUser() throws InterruptedException {
        type(id("sign_in_email"), "mario.rossi@example.com");
        type(id("sign_in_password"), "Password123");
        click(id("sign_in_email_confirm_btn"));
    }

    /** The gallery hands this screen back a picked picture. */
    protected void galleryReturnsAPicture(Activity screen) throws Exception {
        File photo = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
    }

    /** Signs in as the seed user through the feed tab's sign-in gate and comes back to the feed. */
    protected void signInFromFeed() throws Exception {
        startToMain();
        tab("Per te");
        click(id("feed_sign_in_btn"));
        click(id("signup_sign_in_btn"));
        signInAsSeedUser();
        waitFor("main screen", () -> current() instanceof MainActivity);
        tab("Notizie");
        tab("Per te");
    }

    /** Opens the main screen's tab with this label. */
    protected void tab(String label) throws InterruptedException {
        click((View) visibleWithText(label).getParent());
    }

    /** The shown view with this id name in the current activity. */
    protected View id(String name) {
        int id = current().getResources().getIdentifier(name, "id", current().getPackageName());
        View found = find(current().getWindow().getDecorView(), v -> v.getId() == id && v.isShown());
        if (found == null) fail("no visible view #" + name + " in " + current().getClass().getSimpleName());
        return found;
    }

    protected View visibleWithText(String text) {
        View found = find(current().getWindow().getDecorView(),
                v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
        if (found == null) fail("no visible text \"" + text + "\" in " + current().getClass().getSimpleName());
        return found;
    }

    protected boolean showsText(String text) {
        return find(current().getWindow().getDecorView(),
                v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) != null;
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected interface ViewTest {
        boolean test(View view);
    }

    protected static View find(View root, ViewTest test) {
        if (test.test(root)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        return null;
    }
}
