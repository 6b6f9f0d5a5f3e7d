package it.qualebex.qualebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.OnBoardingActivity;

/** The app's start: consent, first-run pages, then the main screen; a second start goes straight on. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartGoesThroughOnboardingToMain() throws Exception {
        assertEquals(OnBoardingActivity.class, start().getClass());
        click(id("onboarding_confirm_btn"));
        click(visibleWithText("Non ora"));
        click(visibleWithText("Salta"));
        assertEquals(MainActivity.class, current().getClass());
        assertTrue(OnBoardingActivity.isOnBoardingCompleted(current()));
    }
}
