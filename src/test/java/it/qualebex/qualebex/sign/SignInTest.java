/*
 * Signs users in from the profile settings and the feed gates, by e-mail, phone and Google, and
 * resets a password with an e-mailed code, checking refusals and their messages along the way. The
 * helpers chain together: toEmailSignInFromSettings brings the app from its start to the e-mail
 * form, signIn fills in and submits that form, and has and signedInId read the screen and the
 * session afterwards. Codes, stored passwords and users are read from the fake backend through
 * backend(). Some tests stop the server to check how failures are reported, and the last one
 * drives a response listener directly on a detached form.
 */
package it.qualebex.qualebex.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;
import org.robolectric.RuntimeEnvironment;
import app.ui.handlers.PasswordSignInResponseListener;
import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ResetPasswordActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.qualebex.utils.QualeBexSession;

/** Sign-in from the settings and feed gates (e-mail, phone), password reset, and the sign-in refusals. */
public class SignInTest extends AppTestBase {

    /**
     * Clicks the parent of any visible view with that text, whether a tab or some other row.
     */
    private void openTab(String label) throws InterruptedException {
        click((View) visibleWithText(label).getParent());
    }

    /**
     * Requires nothing but a fresh app: it goes from the start to the e-mail and password form,
     * asserting the sign screen on the way.
     */
    private void toEmailSignInFromSettings() throws Exception {
        startToMain();
        openTab("Profilo");
        click(id("settings_profile"));
        assertEquals(SignActivity.class, current().getClass());
        click(id("signup_email_password_btn"));
    }

    /**
     * Submits without waiting; callers wait for the outcome they expect.
     */
    private void signIn(String email, String password) throws InterruptedException {
        type(id("sign_in_email"), email);
        type(id("sign_in_password"), password);
        click(id("sign_in_email_confirm_btn"));
    }

    /**
     * True only when a view with that id name is currently shown in the current window.
     */
    private boolean has(String idName) {
        int id = current().getResources().getIdentifier(idName, "id", current().getPackageName());
        return find(current().getWindow().getDecorView(), v -> v.getId() == id && v.isShown()) != null;
    }

    /**
     * Gives null when nobody is signed in, otherwise the session user's id.
     */
    private String signedInId() {
        QualeBexSession session = QualeBexSession.getInstance(current());
        return session.isLoggedIn() ? session.getUser().getId() : null;
    }

    @Test
    public void settingsGateSignsInWithEmailAfterRefusals() throws Exception {
        toEmailSignInFromSettings();
        // an unknown address is sent to the sign-up page
        signIn("nessuno@example.com", "Password123");
        // An unknown address is not refused with a message; the app moves to the sign-up page
        // instead.
        waitFor("sign-up page", () -> has("signup_email_password_btn"));
        assertTrue(showsText("Registrati"));
        back();
        // an empty password sends nothing; a wrong one is refused
        signIn("mario.rossi@example.com", "");
        // The confirm button is still on screen, so the form has not moved on.
        assertTrue(has("sign_in_email_confirm_btn"));
        signIn("mario.rossi@example.com", "Sbagliata1");
        waitFor("wrong password", () -> "Password errata".equals(lastToast()));
        // After the refusal, no session exists.
        assertEquals(null, signedInId());
        signIn("mario.rossi@example.com", "Password123");
        waitFor("main screen", () -> current() instanceof MainActivity);
        assertEquals("u1", signedInId());
        assertTrue(showsText("Mario Rossi"));
    }

    @Test
    public void feedGateSignsInWithPhoneThenPassword() throws Exception {
        startToMain();
        openTab("Per te");
        click(id("feed_sign_in_btn"));
        assertEquals(SignActivity.class, current().getClass());
        click(id("signup_sign_in_btn"));
        openTab("Telefono");
        // The number is typed with spaces, as a user would type it.
        type(id("sign_in_phone_number"), "333 123 4567");
        click(id("sign_in_phone_confirm_btn"));
        type(id("sign_in_password"), "Telefono2024");
        click(id("sign_in_password_confirm_btn"));
        waitFor("main screen", () -> current() instanceof MainActivity);
        assertEquals("u2", signedInId());
        // Once signed in, the feed no longer shows its sign-in gate.
        waitFor("feed for the user", () -> !has("feed_sign_in_container"));
    }

    @Test
    public void passwordResetWithCodeThenSignIn() throws Exception {
        toEmailSignInFromSettings();
        click(id("sign_in_forgot_password_btn"));
        assertEquals(ResetPasswordActivity.class, current().getClass());
        type(id("reset_password_email"), "mario.rossi@example.com");
        click(id("reset_password_email_confirm_btn_container"));
        waitFor("code step", () -> has("user_code_1"));
        // getCode returns the recovery code the backend issued for this address; each of its six
        // characters goes into its own field, user_code_1 to user_code_6.
        String code = backend().getCode("recover", "mario.rossi@example.com");
        for (int i = 0; i < 6; i++) type(id("user_code_" + (i + 1)), code.substring(i, i + 1));
        waitFor("new password step", () -> has("create_password"));
        type(id("create_password"), "NuovaPass456");
        click(id("create_password_confirm_btn_container"));
        waitFor("back to sign-in", () -> current() instanceof SignActivity && has("sign_in_email"));
        assertEquals("Password aggiornata. Ora puoi accedere.", lastToast());
        // The backend now holds the new password, which the sign-in below then uses.
        assertEquals("NuovaPass456", backend().findUserByUsername("mario.rossi@example.com").get("password"));
        signIn("mario.rossi@example.com", "NuovaPass456");
        waitFor("main screen", () -> current() instanceof MainActivity);
        assertEquals("u1", signedInId());
    }

    @Test
    public void failedGoogleSignInEndsTheWaitWithAMessage() throws Exception {
        startToMain();
        openTab("Profilo");
        click(id("settings_profile"));
        click(id("signup_google_btn"));
        // the Google account comes back while the server cannot be reached
        server.stop();
        // The toast count is taken as a baseline, so exactly one new message can be checked
        // afterwards.
        int toasts = ShadowToast.shownToastCount();
        // Feeds the sign screen a successful result for the Google sign-in request with empty
        // data, so the app goes on to contact the stopped server.
        shadowOf(current()).receiveResult(new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(current().getPackageName()), Activity.RESULT_OK, new Intent());
        // The progress bar must go away even though the request failed, leaving the user on the
        // sign screen.
        waitFor("wait over", () -> !has("sign_progress_bar"));
        assertEquals(SignActivity.class, current().getClass());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void unknownAddressOpensTheSignUpPageWithNoErrorToast() throws Exception {
        toEmailSignInFromSettings();
        signIn("nessuno@example.com", "Password123");
        waitFor("sign-up page", () -> has("signup_email_password_btn"));
        assertFalse(ShadowToast.showedToast("Utente non registrato"));
    }

    @Test
    public void passwordChangeWithNoTokenAndNoNetworkAnswersWithAnError() throws Exception {
        startToMain();
        // no guest token stored yet, and the server can't be reached to get one
        new PreferencesCtrl(current()).getEditor().remove("GUEST_TOKEN").commit();
        server.stop();
        // A one-slot array lets the anonymous listener store the error where the test can read it.
        VolleyError[] failure = new VolleyError[1];
        new UserController((VolleyUi) current()).recoverPassword("mario.rossi@example.com", "mario.rossi@example.com", "NuovaPass456", "e_mail",
                new CoreResponseListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                    }

                    @Override
                    public void onError(VolleyError error) {
                        failure[0] = error;
                    }
                });
        waitFor("error", () -> failure[0] != null);
        assertNotNull(failure[0].getMessage());
    }

    @Test
    public void resetCodeFieldTakesASecondDigit() throws Exception {
        toEmailSignInFromSettings();
        click(id("sign_in_forgot_password_btn"));
        type(id("reset_password_email"), "mario.rossi@example.com");
        click(id("reset_password_email_confirm_btn_container"));
        waitFor("code step", () -> has("user_code_2"));
        // Two digits typed into one code field must not block the step: retyping the real code
        // still reaches the new-password step.
        type(id("user_code_2"), "12");
        String code = backend().getCode("recover", "mario.rossi@example.com");
        for (int i = 0; i < 6; i++) type(id("user_code_" + (i + 1)), code.substring(i, i + 1));
        waitFor("new password step", () -> has("create_password"));
    }

    @Test
    public void passwordRefusalArrivingAfterTheFormIsGoneIsStillTold() throws Exception {
        // a form already detached from its screen: its views remain
        SignInWithPasswordFragment form = new SignInWithPasswordFragment();
        // Only the progress view is given; the fragment is never attached, as when a refusal comes
        // back after the form has left the screen.
        form.progressContainer = new View(RuntimeEnvironment.getApplication());
        new PasswordSignInResponseListener(form).onError("Password errata");
        assertEquals("Password errata", lastToast());
    }
}
