/*
 * Checks the first-run tours on the home screen: the four-step tab tooltip tour, the two-step feed
 * walkthrough and the single like tip that follows a swipe. Each tour's dialog is found among the
 * showing dialogs by an id name inside it, and its steps are passed with taps. A later start is
 * simulated inside one test by resetting the static flags kept per process and calling start
 * again, so only what the preferences saved carries over. The tests then check that a finished
 * tour stays hidden, an interrupted one resumes, and none appears after an update.
 */
package it.qualebex.qualebex.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;

/** First-run tours: the home tooltip tour, the feed walkthrough and the one-time like tip. */
public class TourTest extends AppTestBase {

    /** What a new process starts with: nothing shown yet in this run, the start not yet counted. */
    @Before
    public void newProcess() {
        // These statics outlive a single test in the same JVM; left set, a tour shown earlier
        // would read as already shown in this run.
        FeatureDiscovery.homeTooltipShown = false;
        FeatureDiscovery.dialogTooltipShown = false;
        // With no counted application, the next start is counted afresh.
        AppInfo.countedApplication = null;
    }

    private MainActivity main() {
        return (MainActivity) current();
    }

    /** The showing dialog holding a view with this id name, or null. */
    private Dialog shown(String idName) {
        int id = current().getResources().getIdentifier(idName, "id", current().getPackageName());
        // Dismissed dialogs stay in getShownDialogs, so isShowing is checked before matching the
        // id.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        return null;
    }

    private static String text(Dialog dialog, String idName) {
        // The id is resolved with the dialog's own context, which works even after the activity
        // has changed.
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A tap anywhere on the dialog. */
    private void tap(Dialog dialog) throws InterruptedException {
        // Clicks the root of the dialog's layout, the first child of its content frame.
        click(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
    }

    private void toHome() throws Exception {
        // from the second start on, the editorial preferences are offered over the main screen
        if (current().getClass().getSimpleName().equals("EditorialPrefsActivity")) back();
        // The home text marks the home content as loaded, not just MainActivity in front.
        waitFor("home", () -> current() instanceof MainActivity && showsText("Ritorno a casa"));
    }

    /** Drags the home up by one page, as a finger does. */
    private void swipeUp() throws InterruptedException {
        // Fragment 0 of the main screen is the home block pager.
        ViewPager2 pager = ((BlockPagerFragment) main().fragments.get(0)).viewPager;
        pager.beginFakeDrag();
        // Ten equal drags total one page height, and the negative sign moves the content up: a
        // height of 1000 gives ten drags of -100.
        for (int i = 0; i < 10; i++) pager.fakeDragBy(-pager.getHeight() / 10f);
        pager.endFakeDrag();
        settle();
    }

    @Test
    public void homeTourPointsAtEachTabOnceAndNotAtTheNextStart() throws Exception {
        startToMain();
        toHome();
        String[] titles = {"Home", "Feed", "Canali", "Archivio notifiche"};
        for (int i = 0; i < titles.length; i++) {
            Dialog tip = shown("tooltip_title");
            assertEquals(titles[i], text(tip, "tooltip_title"));
            // The subtitle counts steps from 1, so the loop's i = 0 expects "1 / 4".
            assertEquals((i + 1) + " / 4", text(tip, "tooltip_subtitle"));
            // the highlight sits on the tab the step points at
            View tab = main().getBottomBarHandler().getTabView(i), target = tip.findViewById(it.qualebex.qualebex.R.id.target_view);
            int[] at = new int[2];
            tab.getLocationOnScreen(at);
            // The highlight's left margin must equal the tab's x on screen, and its width the
            // tab's width.
            assertEquals(at[0], ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).leftMargin);
            assertEquals(tab.getWidth(), target.getLayoutParams().width);
            tap(tip);
        }
        assertNull(shown("tooltip_title"));
        // The finished tour must be saved in the preferences, since that is all the next start
        // reads.
        assertTrue(FeatureDiscovery.isFeatureDone(new PreferencesCtrl(current()), FeatureDiscovery.HOME_TOOLTIP));

        newProcess();
        start();
        toHome();
        assertNull(shown("tooltip_title"));
    }

    @Test
    public void feedWalkthroughShowsItsTwoStepsOnceAndNotAtTheNextStart() throws Exception {
        startToMain();
        toHome();
        click(visibleWithText("Per te"));
        Dialog step = shown("walkthrough_title");
        assertEquals("Il tuo feed", text(step, "walkthrough_title"));
        assertEquals("1 / 2", text(step, "walkthrough_info"));
        // the copy of the add button closes the first step; the second then points at the label
        click(step.findViewById(it.qualebex.qualebex.R.id.toolbar_fab_btn));
        step = shown("walkthrough_title");
        assertEquals("Personalizza", text(step, "walkthrough_title"));
        assertEquals("2 / 2", text(step, "walkthrough_info"));
        tap(step);
        assertNull(shown("walkthrough_title"));

        newProcess();
        start();
        toHome();
        click(visibleWithText("Per te"));
        assertNull(shown("walkthrough_title"));
    }

    @Test
    public void likeTipIsShownOnceAfterTheHomeTour() throws Exception {
        startToMain();
        toHome();
        // Taps through every remaining step until no tooltip dialog is showing.
        for (Dialog tip; (tip = shown("tooltip_title")) != null; ) tap(tip);
        swipeUp();
        Dialog tip = shown("tooltip_title");
        assertEquals("Salva i tuoi preferiti", text(tip, "tooltip_title"));
        assertEquals("1 / 1", text(tip, "tooltip_subtitle"));
        tap(tip);
        swipeUp();
        // Page 2 after two swipes shows the tip did not swallow the second swipe.
        assertEquals(2, ((BlockPagerFragment) main().fragments.get(0)).viewPager.getCurrentItem());
        assertNull(shown("tooltip_title"));
    }

    @Test
    public void noTourIsShownAtTheFirstStartAfterAnUpdate() throws Exception {
        // Five starts and an older version on record make this start the first one after an
        // update.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppInfo.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt(AppInfo.KEY_STARTS, 5).putString(AppInfo.KEY_VERSION, "0.9").commit();
        startToMain();
        toHome();
        assertNull(shown("tooltip_title"));
    }

    @Test
    public void anInterruptedTourGoesOnFromTheFirstStepNotSeen() throws Exception {
        startToMain();
        toHome();
        // Two taps pass steps 1 and 2, so step 3 is the first one not seen.
        tap(shown("tooltip_title"));
        tap(shown("tooltip_title"));
        assertEquals("3 / 4", text(shown("tooltip_title"), "tooltip_subtitle"));

        newProcess();
        start();
        toHome();
        assertEquals("3 / 4", text(shown("tooltip_title"), "tooltip_subtitle"));
    }

    @Test
    public void aFeatureDoneIsWrittenOutWhenOthersAreDoneAlready() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferencesCtrl prefs = new PreferencesCtrl(app);
        // Before the call only HOME_TOOLTIP is done, and the last-shown time is 0.
        prefs.getEditor().putStringSet(FeatureDiscovery.FEATURES_PROPS_KEY, new HashSet<>(Collections.singleton(FeatureDiscovery.HOME_TOOLTIP)))
                .putInt(FeatureDiscovery.LAST_TIME_FEATURE_SHOWED, 0).commit();
        FeatureDiscovery.setFeatureDone(prefs, FeatureDiscovery.DIALOG_TOOLTIP, 0);
        // an empty commit waits for the writes before it; the file is what the next process reads
        prefs.getEditor().commit();
        // The preferences file the next process would read, under the app's data directory.
        File file = new File(app.getDataDir(), "shared_prefs/" + PreferencesCtrl.PREFERENCES_NAME + ".xml");
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains(FeatureDiscovery.DIALOG_TOOLTIP));
    }
}
