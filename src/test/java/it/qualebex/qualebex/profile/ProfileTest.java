/*
 * Signs in as the seed user from the settings tab, opens the own profile, and checks each edit
 * both on screen and in the user record held by backend(). Saves are counted by exact matches of
 * the profile route in the request log, so a test can prove that nothing was sent. The avatar
 * chooser's items 2, 1 and 0 lead to the gallery, the camera and the ready-made avatars. The
 * address tests set the geocoder's answer and the device's GPS state before the map or GPS button
 * is used.
 */
package it.qualebex.qualebex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import backendstub.Json;
import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.map.MapActivity;

/** The own profile from the settings tab: edit and save, avatar upload, password change, account deletion. */
public class ProfileTest extends AppTestBase {

    /**
     * Compared with equals, so only log lines for exactly this method and route count as profile
     * saves.
     */
    private static final String PROFILE_ROUTE = "POST www.news-portal.example/~shared/do/api/mobile-app/user/profile";

    /** Signs in as the seed user from the settings tab and stays on the settings tab. */
    private void signInFromSettings() throws Exception {
        startToMain();
        tab("Profilo");
        click(id("settings_profile"));
        click(id("signup_email_password_btn"));
        signInAsSeedUser();
        waitFor("main screen", () -> current() instanceof MainActivity);
        // the driver does not pause the screen below; coming back to the tab shows the session
        tab("Notizie");
        tab("Profilo");
        assertTrue(showsText("Mario Rossi"));
    }

    /**
     * Waits for the bio text, which appears once the profile data is on screen, before any test
     * edits fields.
     */
    private void openProfile() throws Exception {
        signInFromSettings();
        click(id("settings_profile"));
        waitFor("profile loaded", () -> current() instanceof ProfileActivity && showsText("Lettore affezionato."));
    }

    /**
     * Looked up on each call; tests also put into the record directly before opening the profile,
     * and it is null once the account is deleted.
     */
    private Map<String, Object> mario() {
        return backend().findUserByUsername("mario.rossi@example.com");
    }

    private long profileUpdates() {
        return backend().requestLog().stream().filter(PROFILE_ROUTE::equals).count();
    }

    /**
     * Resolves the id by name in the app's resources and searches the latest dialog's window for
     * it, so a dialog must already be showing.
     */
    private void clickInDialog(String idName) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView().findViewById(current().getResources().getIdentifier(idName, "id", current().getPackageName())));
    }

    @Test
    public void savesOnlyWhenSomethingChangedAndTheStandInKeepsTheEdit() throws Exception {
        openProfile();
        // A confirm with nothing edited must send no request.
        click(id("user_profile_confirm_btn_container"));
        assertEquals("nothing changed, nothing sent", 0, profileUpdates());

        type(id("profile_user_name"), "Marco");
        type(id("profile_user_bio"), "Amo la mia città.");
        click(id("user_profile_confirm_btn_container"));
        waitFor("profile closed", () -> current() instanceof MainActivity);
        // One request carries both edited fields; the untouched last name keeps its stored value.
        assertEquals(1, profileUpdates());
        assertEquals("Marco", Json.str(mario(), "first_name"));
        assertEquals("Amo la mia città.", Json.str(mario(), "biography"));
        assertEquals("Rossi", Json.str(mario(), "last_name"));
        // Switching tabs away and back makes the settings tab show the session again, which now
        // holds the new first name.
        tab("Notizie");
        tab("Profilo");
        assertTrue("session updated", showsText("Marco Rossi"));
    }

    @Test
    public void checksNamesBeforeSendingAndAsksBeforeLeavingUnsaved() throws Exception {
        openProfile();
        // Client checks run in order and each stops the save: an empty first name is reported
        // first, then, with it restored, an empty last name.
        type(id("profile_user_name"), "");
        click(id("user_profile_confirm_btn_container"));
        assertEquals("Inserisci il nome", lastToast());
        type(id("profile_user_name"), "Mario");
        type(id("profile_user_last_name"), "");
        click(id("user_profile_confirm_btn_container"));
        assertEquals("Inserisci il cognome", lastToast());
        assertEquals(0, profileUpdates());

        // Back with unsaved edits opens a confirmation dialog over the still-open profile;
        // confirming it leaves without sending anything.
        back();
        assertTrue(current() instanceof ProfileActivity);
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && "Modifiche non salvate".contentEquals(((TextView) v).getText())) != null);
        clickInDialog("dialog_confirm_btn");
        assertTrue(current() instanceof MainActivity);
        assertEquals(0, profileUpdates());
        assertEquals("Rossi", Json.str(mario(), "last_name"));
    }

    @Test
    public void galleryPhotoIsUploadedAsTheAvatar() throws Exception {
        openProfile();
        // The seed user starts with an empty image, so any later value comes from this save.
        assertEquals("", Json.str(mario(), "image"));
        pickGalleryPhoto();
        // The picked photo takes the place of the initials shown when there is no avatar.
        assertFalse("initials hidden", showsText("MR"));

        click(id("user_profile_confirm_btn_container"));
        waitFor("avatar stored", () -> !Json.str(mario(), "image").isEmpty());
        // The stored value contains upload/file/, showing it came from the file upload and not
        // from the ready-made avatars under user/avatars/.
        assertTrue(Json.str(mario(), "image"), Json.str(mario(), "image").contains("upload/file/"));
        waitFor("profile closed", () -> current() instanceof MainActivity);
    }

    @Test
    public void changesThePassword() throws Exception {
        signInFromSettings();
        click(id("settings_change_password"));
        waitFor("password screen", () -> current() instanceof ChangePasswordActivity);
        type(id("change_password_old"), "Password123");
        type(id("change_password_new"), "NuovaPassword9");
        type(id("change_password_confirm"), "NuovaPassword9");
        click(id("change_password_confirm_btn_container"));
        waitFor("password screen closed", () -> current() instanceof MainActivity);
        assertEquals("Password modificata", lastToast());
        // Once the screen closes with its toast, the backend record holds the new password.
        assertEquals("NuovaPassword9", Json.str(mario(), "password"));
    }

    @Test
    public void passwordChecksAndServerRefusalReachTheScreen() throws Exception {
        signInFromSettings();
        click(id("settings_change_password"));
        waitFor("password screen", () -> current() instanceof ChangePasswordActivity);
        // Client checks fire in this order: no current password, a new one of 5 characters against
        // the minimum of 8, then a confirmation that differs; the log proves none of them sent a
        // password request.
        click(id("change_password_confirm_btn_container"));
        assertEquals("Inserisci la password attuale corretta", lastToast());
        type(id("change_password_old"), "Password123");
        type(id("change_password_new"), "corta");
        click(id("change_password_confirm_btn_container"));
        assertEquals("Inserisci una password valida di almeno 8 caratteri", lastToast());
        type(id("change_password_new"), "NuovaPassword9");
        type(id("change_password_confirm"), "AltraPassword9");
        click(id("change_password_confirm_btn_container"));
        assertEquals("Le password non coincidono", lastToast());
        assertFalse(backend().requestLog().toString().contains("user/password"));

        // Every client check now passes, so only the server can refuse the wrong current password;
        // its message reaches a toast, the screen stays open and the stored password is unchanged.
        type(id("change_password_old"), "Sbagliata99");
        type(id("change_password_confirm"), "NuovaPassword9");
        click(id("change_password_confirm_btn_container"));
        waitFor("server refusal", () -> "La password attuale non è corretta".equals(lastToast()));
        assertTrue(current() instanceof ChangePasswordActivity);
        assertEquals("Password123", Json.str(mario(), "password"));
    }

    @Test
    public void deletesTheAccountAndLandsSignedOut() throws Exception {
        openProfile();
        click(id("row_delete_account"));
        waitFor("delete screen", () -> current() instanceof DeleteAccountActivity);
        // Counts the dialogs shown so far, so the next check proves that an empty password opens
        // no confirmation.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(id("account_delete_confirm_btn"));
        assertEquals("no confirmation without the password", dialogs, ShadowDialog.getShownDialogs().size());
        type(id("account_delete_password"), "Sbagliata99");
        click(id("account_delete_confirm_btn"));
        // The delete button opens a dialog that must be accepted before the request goes out; the
        // server then refuses the wrong password.
        clickInDialog("user_dialog_confirm_btn");
        waitFor("refusal", () -> "Password errata".equals(lastToast()));
        assertTrue(current() instanceof DeleteAccountActivity);

        type(id("account_delete_password"), "Password123");
        click(id("account_delete_confirm_btn"));
        clickInDialog("user_dialog_confirm_btn");
        // Waits for both the return to the main screen and the removal of the record.
        waitFor("main screen", () -> current() instanceof MainActivity && mario() == null);
        assertEquals("Il tuo account è stato eliminato", lastToast());
        assertNull(mario());
        // After the tab round trip the settings show the signed-out prompt.
        tab("Notizie");
        tab("Profilo");
        assertTrue(showsText("Accedi o registrati"));
    }

    /** Picks the avatar from the gallery: the system asks for the photos permission, the user allows it, the gallery hands back a photo. */
    private void pickGalleryPhoto() throws Exception {
        click(id("user_profile_image_upload"));
        // Item 2 of the chooser list is the gallery; the other tests use item 1 for the camera and
        // item 0 for the ready-made avatars.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        settle();
        Activity profile = current();
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The grant on the shadow makes later permission checks pass, and the result callback
        // carries the request code PermissionsActivity uses.
        profile.onRequestPermissionsResult(PermissionsActivity.PERMISSIONS_REQUEST_CODE, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        galleryReturnsAPicture(profile);
    }

    /**
     * Looks the fragment up in the profile container on each call, so it works only while
     * ProfileActivity is current, as the cast requires.
     */
    private UserProfileFragment profileFragment() {
        return (UserProfileFragment) ((ProfileActivity) current()).getSupportFragmentManager().findFragmentById(R.id.profile_fragment_container);
    }

    /**
     * Waits for the stored value first and then for MainActivity, so the caller goes on only once
     * the save has been applied and the screen has closed.
     */
    private void saveAndWaitFor(String what, java.util.function.BooleanSupplier stored) throws InterruptedException {
        click(id("user_profile_confirm_btn_container"));
        waitFor(what, stored);
        waitFor("profile closed", () -> current() instanceof MainActivity);
    }

    /** The geocoder finds one address wherever it is asked. */
    private void geocodes(Geocoder geocoder) {
        // Street, number, postal code and locality are set separately; the profile joins them into
        // the single line the tests then look for.
        Address found = new Address(Locale.ITALY);
        found.setThoroughfare("Via Garibaldi");
        found.setSubThoroughfare("5");
        found.setPostalCode("52100");
        found.setLocality("Arezzo");
        found.setLatitude(43.4650);
        found.setLongitude(11.8800);
        shadowOf(geocoder).setFromLocation(Collections.singletonList(found));
    }

    @Test
    public void addressFoundOnTheMapIsSaved() throws Exception {
        openProfile();
        // The profile fragment and the picker each use their own geocoder, so both are given the
        // same answer.
        geocodes(profileFragment().geocoder);
        // a tap on the profile's map opens the picker, whose sheet searches addresses
        GoogleMap[] preview = new GoogleMap[1];
        ((MapView) id("map_view")).getMapAsync(m -> preview[0] = m);
        settle();
        preview[0].performMapClick(new LatLng(43.7, 11.2));
        settle();
        geocodes(((MapActivity) current()).geocoder);
        // The search sheet queries the picker's geocoder, and the suggestion is chosen by its
        // locality text.
        click(id("map_search_btn"));
        type(id("toolbar_search_input"), "Via Garibaldi");
        click(visibleWithText("Arezzo"));
        click(id("map_confirm_btn"));
        assertTrue(current() instanceof ProfileActivity);
        assertTrue(showsText("Via Garibaldi 5, 52100 Arezzo"));

        // Street, number and city are stored as separate fields taken from the one found address.
        saveAndWaitFor("address stored", () -> "Arezzo".equals(Json.str(mario(), "city")));
        assertEquals("Via Garibaldi", Json.str(mario(), "street"));
        assertEquals("5", Json.str(mario(), "street_number"));
    }

    @Test
    public void gpsButtonFillsAMissingAddress() throws Exception {
        // An empty street in the record makes the profile ask for an address when it opens;
        // dialog_skip dismisses that prompt.
        mario().put("street", "");
        openProfile();
        // without an address the profile asks for one; the user answers later
        clickInDialog("dialog_skip");
        geocodes(profileFragment().geocoder);
        // With the permission granted, GPS on and a fix already known, the button fills the
        // address at once, so the check runs right after the click.
        shadowOf(current().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) current().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.4650);
        fix.setLongitude(11.8800);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        click(id("user_profile_map_btn_container"));
        assertTrue(showsText("Via Garibaldi 5, 52100 Arezzo"));
        saveAndWaitFor("address stored", () -> "Via Garibaldi".equals(Json.str(mario(), "street")));
        assertEquals("Arezzo", Json.str(mario(), "city"));
    }

    @Test
    public void gpsButtonTappedTwiceLeavesNoUpdatesAfterTheProfileCloses() throws Exception {
        mario().put("street", "");
        openProfile();
        clickInDialog("dialog_skip");
        shadowOf(current().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) current().getSystemService(Context.LOCATION_SERVICE);
        // GPS is on but no last fix is set, unlike the test above.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // no fix yet, so the user taps again
        click(id("user_profile_map_btn_container"));
        click(id("user_profile_map_btn_container"));
        back();
        waitFor("profile closed", () -> current() instanceof MainActivity);
        // No location listener from either tap is still registered once the profile has closed.
        assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
    }

    @Test
    public void cameraPhotoIsUploadedAsTheAvatar() throws Exception {
        openProfile();
        Activity profile = current();
        // Both permissions are granted before the chooser opens, so the camera path goes through
        // with no permission request.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        click(id("user_profile_image_upload"));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        settle();
        // the camera writes its photo to the file it was handed, and reports back
        File[] files = profile.getExternalFilesDir(null).listFiles((dir, name) -> name.startsWith("JPEG_"));
        // Exactly one file with the JPEG_ prefix is in the external files dir: the one handed to
        // the camera.
        assertEquals(1, files.length);
        try (FileOutputStream out = new FileOutputStream(files[0])) {
            // Writes a real 64 by 64 JPEG at quality 90, so the file holds a decodable image to
            // upload.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A successful result for the capture intent, with no data, since the photo is already in
        // the file.
        shadowOf(profile).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        settle();
        assertFalse("initials hidden", showsText("MR"));
        saveAndWaitFor("photo stored", () -> Json.str(mario(), "image").contains("upload/file/"));
    }

    @Test
    public void readyMadeAvatarIsSavedAsTheImage() throws Exception {
        openProfile();
        click(id("user_profile_image_upload"));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // Waits for the avatar list to load until an avatar_image is visible.
        waitFor("avatars", () -> current() instanceof SelectAvatarActivity && find(current().getWindow().getDecorView(),
                v -> v.getId() == R.id.avatar_image && v.isShown()) != null);
        // The click goes to the first avatar's parent view.
        click((View) id("avatar_image").getParent());
        assertTrue(current() instanceof ProfileActivity);
        // A ready-made avatar is stored by its user/avatars/ path.
        saveAndWaitFor("avatar stored", () -> Json.str(mario(), "image").contains("user/avatars/"));
    }

    @Test
    public void blankLastNameAndAFailedPhotoUploadKeepTheEdit() throws Exception {
        openProfile();
        // A last name of only a space gives the placeholder just the first name's initial, M.
        type(id("profile_user_last_name"), " ");
        assertEquals("M", ((TextView) id("profile_placeholder_name")).getText().toString());
        type(id("profile_user_last_name"), "Bianchi");
        pickGalleryPhoto();
        // the photo's copy is gone before it is sent, so the upload fails
        assertTrue(new File(profileFragment().imagePath).delete());
        click(id("user_profile_confirm_btn_container"));
        // There is no condition to wait on here, so a fixed idle lets the failed upload play out
        // before the checks.
        idle(3000);
        settle();
        assertTrue("the screen stays with the edit", current() instanceof ProfileActivity);
        assertEquals("Bianchi", ((TextView) id("profile_user_last_name")).getText().toString());
        // The new last name wasn't stored either: with the upload failed, the rest of the save was
        // not applied.
        assertEquals("Rossi", Json.str(mario(), "last_name"));
    }
}
