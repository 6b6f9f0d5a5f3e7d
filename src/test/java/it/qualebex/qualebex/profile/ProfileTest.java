package it.qualebex.qualebex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;

public class ProfileTest extends AppTestBase {

    private void dump() {
        System.out.println("DUMP " + current());
        find(current().getWindow().getDecorView(), v -> {
            if (v.isShown() && v instanceof android.widget.TextView) System.out.println("  T " + v.getResources().getResourceEntryName(v.getId() == -1 ? android.R.id.empty : v.getId()) + " '" + ((android.widget.TextView) v).getText() + "'");
            return false;
        });
    }

    @org.junit.Before
    public void log() { org.robolectric.shadows.ShadowLog.stream = System.out; }

    private void signInAndOpenProfile() throws Exception {
        start();
        System.out.println("STEP1 " + current());
        click(id("onboarding_confirm_btn"));
        System.out.println("STEP2 " + current());
        click(visibleWithText("Non ora"));
        System.out.println("STEP3 " + current());
        click(visibleWithText("Salta"));
        System.out.println("STEP4 " + current());
        click(visibleWithText("Profilo"));
        dump();
        click(visibleWithText("Accedi o registrati"));
        click(id("signup_email_password_btn"));
        type(id("sign_in_email"), "mario.rossi@example.com");
        type(id("sign_in_password"), "Password123");
        click(id("sign_in_email_confirm_btn"));
        waitFor("main screen", () -> current() instanceof MainActivity);
        click(visibleWithText("Modifica il profilo"));
        waitFor("profile", () -> current() instanceof ProfileActivity);
    }

    @Test
    public void explore() throws Exception {
        signInAndOpenProfile();
        settle();
        System.out.println("NAME=" + ((android.widget.TextView) id("profile_user_name")).getText());
    }
}
