/*
 * Drives the app through its first-run sign-up and sign-in flows and checks both the screens
 * reached and the records the backend ends up holding. Shared helpers carry each flow forward.
 * toFirstRunSign leaves the onboarding without notifications. codeAndPassword reads the one-time
 * code the backend recorded for the address or number, types it digit by digit and sets a
 * password. finishProfile fills the remaining profile fields and passes the thank-you page. The
 * three tests that complete a profile end by comparing the backend user's id with the session's,
 * so a sign-up counts only when both agree.
 */
package it.qualebex.qualebex.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;
import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.OnBoardingActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.utils.QualeBexSession;

/** First run: onboarding, then on the first-run sign screen sign-up (e-mail, phone, Google) or Facebook sign-in. */
public class SignUpTest extends AppTestBase {

    /**
     * Every test here except the notifications one starts from this helper, and the assertion pins
     * that skipping notifications lands on SignActivity.
     */
    private void toFirstRunSign() throws Exception {
        start();
        click(id("onboarding_confirm_btn_container"));
        click(visibleWithText("Non ora"));
        assertEquals(SignActivity.class, current().getClass());
    }

    private void typeCode(String code) throws InterruptedException {
        // Puts one character into each of user_code_1 to user_code_6; for "123456" the field
        // user_code_3 gets "3". A code shorter than six characters makes substring throw.
        for (int i = 0; i < 6; i++) type(id("user_code_" + (i + 1)), code.substring(i, i + 1));
    }

    private void codeAndPassword(String to) throws InterruptedException {
        // The code is read from the backend, not the screen, so this wait must come first: getCode
        // gives null until a code exists for that address.
        waitFor("code sent", () -> backend().getCode("authenticate", to) != null);
        typeCode(backend().getCode("authenticate", to));
        waitFor("password step", () -> has("create_password"));
        // A fixed password, which the e-mail test later finds stored unchanged on the backend
        // user.
        type(id("create_password"), "Segreta123");
        click(id("create_password_confirm_btn_container"));
        // The password step must lead straight to ProfileActivity; every caller relies on being on
        // the profile screen afterwards.
        assertEquals(ProfileActivity.class, current().getClass());
    }

    private void finishProfile() throws InterruptedException {
        // Callers must fill name and last name first, since the phone test shows that confirm
        // refuses a missing name.
        click(id("sign_up_profile_birth_date"));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(id("sign_up_profile_location"), "Arezzo");
        click(id("sign_up_profile_terms"));
        click(id("sign_up_profile_confirm_btn_container"));
        // Confirming the profile only counts as done once the thank-you text appears; its skip
        // button then leads to MainActivity.
        waitFor("thank-you page", () -> showsText("Grazie per esserti registrato"));
        click(id("thank_you_skip_btn"));
        waitFor("main screen", () -> current() instanceof MainActivity);
    }

    // the Google account picker answers with the stand-in account
    private void googleAnswers(Activity launcher) throws InterruptedException {
        // The sign-in action is bound to the app's own package, and receiveResult hands RESULT_OK
        // with an empty data intent to the launching activity as the answer to that started
        // activity.
        Intent picker = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(launcher.getPackageName());
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK, new Intent());
        // The result must be handled before the caller looks at the screen.
        settle();
    }

    private boolean has(String idName) {
        // Id names are resolved at run time against the current activity. A view that exists but
        // is not shown, or sits in a dialog's window rather than the activity's, counts as absent.
        int id = current().getResources().getIdentifier(idName, "id", current().getPackageName());
        return find(current().getWindow().getDecorView(), v -> v.getId() == id && v.isShown()) != null;
    }

    private Object signedInId() {
        QualeBexSession session = QualeBexSession.getInstance(current());
        // Null when nobody is logged in, so comparing it with the backend id fails both for a
        // missing sign-in and for the wrong user.
        return session.isLoggedIn() ? session.getUser().getId() : null;
    }

    @Test
    public void onboardingWithNotificationsOpensFirstRunSignScreen() throws Exception {
        start();
        click(id("onboarding_confirm_btn_container"));
        click((View) visibleWithText("Attiva le notifiche").getParent());
        // the system asks for the permission; the user allows it
        ShadowActivity.PermissionsRequest asked = shadowOf(current()).getLastRequestedPermission();
        // The grant is recorded on the application before the result is delivered by hand, so
        // later permission checks agree with the granted result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor("sign screen", () -> current() instanceof SignActivity);
        // The notification choice must have reached the backend, as shown by its path in the
        // request log.
        assertTrue(backend().requestLog().toString().contains("mobile-app/notification/settings"));
        assertTrue(OnBoardingActivity.isOnBoardingCompleted(current()));
        // Skipping on the sign screen goes to the main screen without an account.
        click(id("signup_skip_btn"));
        assertEquals(MainActivity.class, current().getClass());
    }

    @Test
    public void emailSignUpWithCodeProfileAndThankYou() throws Exception {
        toFirstRunSign();
        click(id("signup_email_password_btn"));
        type(id("sign_up_email"), "anna.bianchi@example.com");
        click(id("sign_up_email_confirm_btn"));
        codeAndPassword("anna.bianchi@example.com");
        type(id("sign_up_profile_name"), "Anna");
        type(id("sign_up_profile_last_name"), "Bianchi");
        finishProfile();
        Map<String, Object> user = backend().findUserByUsername("anna.bianchi@example.com");
        // The stored password must be exactly the one codeAndPassword typed.
        assertEquals("Segreta123", user.get("password"));
        assertEquals(user.get("id"), signedInId());
    }

    @Test
    public void phoneSignUpWithPrefixAvatarAndProfileChecks() throws Exception {
        toFirstRunSign();
        click(id("signup_email_password_btn"));
        // Switches the sign-up from e-mail to phone; the click goes to the label's parent view.
        click((View) visibleWithText("Telefono").getParent());
        click(id("sign_up_prefix"));
        // Typing "41" filters the prefix sheet so that "+41" is visible to pick.
        type(id("bottom_search_sheet_input"), "41");
        click(visibleWithText("+41"));
        type(id("sign_up_phone_number"), "79 123 4567");
        click(id("sign_up_phone_confirm_btn"));
        // The backend keys the code by prefix and number joined without plus or spaces: "+41" and
        // "79 123 4567" give "41791234567".
        codeAndPassword("41791234567");
        // the profile asks for the missing fields in order
        click(id("sign_up_profile_confirm_btn_container"));
        assertEquals("Inserisci il nome", lastToast());
        type(id("sign_up_profile_name"), "Luigi");
        click(id("sign_up_profile_confirm_btn_container"));
        assertEquals("Inserisci il cognome", lastToast());
        type(id("sign_up_profile_last_name"), "Verdi");
        click(id("sign_up_profile_confirm_btn_container"));
        assertEquals("Scegli un indirizzo sulla mappa", lastToast());
        // Initials take the first letter of each name: "Luigi" and "Verdi" give "LV".
        assertEquals("LV", ((TextView) id("sign_up_profile_initials")).getText().toString());
        // a predefined avatar as profile image
        click(id("sign_up_profile_image_upload"));
        // Item 0 of the image dialog leads to the list of predefined avatars.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("avatars", () -> current() instanceof SelectAvatarActivity && has("avatar_image"));
        // The first avatar_image found is the one picked, clicked through its parent.
        click((View) id("avatar_image").getParent());
        finishProfile();
        Map<String, Object> user = backend().findUserByUsername("41791234567");
        assertEquals("msisdn", user.get("type"));
        // A non-empty image shows the chosen avatar reached the backend.
        assertFalse(user.get("image").toString().isEmpty());
        assertEquals(user.get("id"), signedInId());
    }

    @Test
    public void googleSignUpGoesThroughTheProfile() throws Exception {
        toFirstRunSign();
        click(id("signup_google_btn"));
        googleAnswers(current());
        // an unknown Google account signs up: the profile step reads the account again
        waitFor("profile step", () -> current() instanceof ProfileActivity);
        // Without this second answer the profile step would get no account data to fill in.
        googleAnswers(current());
        // the account has no photo: no image is loading
        assertFalse(has("sign_up_profile_image_progress"));
        // Name and e-mail are filled from the account answered, not typed by the test.
        assertEquals("Utente", ((TextView) id("sign_up_profile_name")).getText().toString());
        assertEquals("utente.google@example.com", ((TextView) id("sign_up_profile_email")).getText().toString());
        finishProfile();
        Map<String, Object> user = backend().findUserByUsername("utente.google@example.com");
        assertEquals("oauth_google", user.get("type"));
        assertEquals(user.get("id"), signedInId());
    }

    @Test
    public void facebookSignInOfAKnownAccount() throws Exception {
        // Copies an existing user so the new row has every field a stored user carries, without
        // changing the original row. The sign-in must then match the e-mail set here, since the
        // session is expected to hold u90.
        Map<String, Object> known = new HashMap<>(backend().findUserByUsername("luca.neri@example.com"));
        known.put("id", "u90");
        known.put("username", "utente.facebook@example.com");
        known.put("email", "utente.facebook@example.com");
        backend().table("users").add(known);
        toFirstRunSign();
        click(id("signup_facebook_btn"));
        // A known account skips the profile step and goes straight to the main screen.
        waitFor("main screen", () -> current() instanceof MainActivity);
        assertEquals("u90", signedInId());
    }

    @Test
    public void signUpAddressAndCodeRefusalsAndResend() throws Exception {
        toFirstRunSign();
        click(id("signup_email_password_btn"));
        // an invalid address sends nothing
        type(id("sign_up_email"), "non-una-email");
        click(id("sign_up_email_confirm_btn"));
        // No "authenticate/start" in the request log proves the invalid address made no request.
        assertFalse(backend().requestLog().toString().contains("authenticate/start"));
        // an address already registered: the code step refuses and goes back
        type(id("sign_up_email"), "mario.rossi@example.com");
        click(id("sign_up_email_confirm_btn"));
        // The address must already exist on the backend for this refusal to appear.
        waitFor("refusal", () -> "Utente già registrato".equals(lastToast()));
        assertTrue(has("sign_up_email"));
        // a wrong code is refused and the fields are emptied
        type(id("sign_up_email"), "paolo.gialli@example.com");
        click(id("sign_up_email_confirm_btn"));
        waitFor("code sent", () -> backend().getCode("authenticate", "paolo.gialli@example.com") != null);
        // Types a code certain to differ from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000".
        typeCode(backend().getCode("authenticate", "paolo.gialli@example.com").equals("000000") ? "111111" : "000000");
        waitFor("wrong code", () -> "Codice non valido".equals(lastToast()));
        // After the refusal the first code field must be empty again.
        assertEquals("", ((TextView) id("user_code_1")).getText().toString());
        // a new code can be asked for, and that one is accepted
        click(id("user_code_resend"));
        assertEquals("Ti abbiamo inviato un nuovo codice", lastToast());
        // Two outbox entries are the first code and the resent one, so the refused and invalid
        // addresses must have put nothing there.
        waitFor("second code", () -> backend().table("outbox").size() == 2);
        // Passing here needs getCode to give the newer code once two have been sent.
        typeCode(backend().getCode("authenticate", "paolo.gialli@example.com"));
        waitFor("password step", () -> has("create_password"));
    }

    /** The profile read of a sign-up with its image: a refused answer, and no token to send the upload with. */
    @Test
    public void refusedProfileAndMissingTokenReachTheSignUpCallbacks() throws Exception {
        toFirstRunSign();
        // The controller is built on the current activity, which must implement VolleyUi.
        UserController users = new UserController((VolleyUi) current());
        // Slot 0 takes the profile answer and slot 1 the upload error; null means not yet
        // answered.
        String[] answers = new String[2];
        // a guest's token gets no profile
        users.getUserData(GuestSessionCtrl.getGuestToken(current()), "e_mail", new CoreController.ParsedResponse<UserModel>() {
            @Override
            public void onSuccess(UserModel user) {
                answers[0] = "signed in";
            }

            @Override
            public void onError(String description) {
                answers[0] = description;
            }
        });
        waitFor("profile answer", () -> answers[0] != null);
        // The refused profile must surface as the app's server_error text, not a success.
        assertEquals(current().getString(R.string.server_error), answers[0]);
        new PreferencesCtrl(current()).getEditor().remove("GUEST_TOKEN").commit();
        // With the server stopped as well, the upload below cannot reach the backend.
        server.stop();
        users.signUpAndUpload((LifecycleOwner) current(), new HashMap<>(), new RequestObserverDelegate() {
            @Override
            public void onProgress(Context context, UploadInfo info) {
            }

            @Override
            public void onSuccess(Context context, UploadInfo info, ServerResponse response) {
            }

            @Override
            public void onError(Context context, UploadInfo info, Throwable exception) {
                // String.valueOf turns a null message into "null", so the slot is still set and
                // the wait below ends.
                answers[1] = String.valueOf(exception.getMessage());
            }

            @Override
            public void onCompleted(Context context, UploadInfo info) {
            }

            @Override
            public void onCompletedWhileNotObserving() {
            }
        });
        // Any error reaching onError passes; the message itself is not checked.
        waitFor("upload error", () -> answers[1] != null);
    }

    @Test
    public void codeFieldTakesASecondDigitAndABlankLastNameKeepsTheFirstInitial() throws Exception {
        toFirstRunSign();
        click(id("signup_email_password_btn"));
        type(id("sign_up_email"), "anna.bianchi@example.com");
        click(id("sign_up_email_confirm_btn"));
        waitFor("code step", () -> has("user_code_2"));
        // Two characters go into the second field; codeAndPassword then still has to reach the
        // password step, so the extra digit must not block the code.
        type(id("user_code_2"), "12");
        codeAndPassword("anna.bianchi@example.com");
        type(id("sign_up_profile_name"), "Anna");
        type(id("sign_up_profile_last_name"), "  ");
        // A last name of only spaces adds no letter, leaving just "A" from "Anna".
        assertEquals("A", ((TextView) id("sign_up_profile_initials")).getText().toString());
    }
}
