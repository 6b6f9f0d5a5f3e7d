/*
 * Fills and sends the new-content forms opened from the feed's "+" button and checks the records
 * that reach the backend's user_contents table. openForm signs in, picks the kind from a dialog
 * and a category from the type list, then waits for the UploadFragment's list. Rows are found by
 * their title, scrolling the RecyclerView one position at a time because only bound rows have
 * views. pickPlace and pickPicture answer the map screen and the gallery with fixed results, and
 * send scrolls to the last row to press confirm. Further tests cover field errors, a denied photos
 * permission, recreation, a zone west of UTC and callbacks that arrive after their views are gone.
 */
package it.qualebex.qualebex.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.location.Address;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.ui.handlers.NewTypeListCallback;
import backendstub.Json;
import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.map.MapActivity;

/** New posts from the feed's "+": the type list, the report, listing, event and discussion forms. */
public class UploadTest extends AppTestBase {

    /** Signs in from the feed tab, opens "+" and picks the kind (0 report, 1 listing) and category. */
    private void openForm(int kind, String category) throws Exception {
        signInFromFeed();
        click(id("toolbar_fab_btn"));
        // The kind is the item index in the dialog: 0 for a report, 1 for a listing.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(kind);
        settle();
        waitFor("types", () -> showsText(category));
        click(visibleWithText(category));
        // The wait needs the list itself, not just the fragment, because row lookups read
        // recyclerView at once.
        waitFor("form", () -> form() != null && form().recyclerView != null);
    }

    private UploadFragment form() {
        // Only an UploadFragment in the content container counts; the type list gives null, which
        // is how tests tell the two apart.
        Object fragment = ((AppCompatActivity) current()).getSupportFragmentManager().findFragmentById(R.id.activity_content_container);
        return fragment instanceof UploadFragment ? (UploadFragment) fragment : null;
    }

    /** The form's row whose title is this text, scrolled into view. */
    private View row(String title) throws InterruptedException {
        RecyclerView list = form().recyclerView;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Rows are built only when bound, so each position is scrolled to and given time
            // before searching.
            list.scrollToPosition(i);
            idle(100);
            View label = find(list, v -> v instanceof TextView && v.isShown() && title.equals(((TextView) v).getText().toString()));
            if (label != null) {
                while (label.getParent() != list) label = (View) label.getParent();
                return label;
            }
        }
        // Reaching the end means no bound row carries this title.
        throw new AssertionError("no row " + title);
    }

    private void fill(String title, String text) throws InterruptedException {
        // The row's first EditText gets the text.
        type(find(row(title), v -> v instanceof EditText), text);
    }

    private String error(String title) throws InterruptedException {
        // An error is a shown TextView whose resource entry name ends in "error"; views without an
        // id are skipped, since their entry name cannot be looked up.
        View error = find(row(title), v -> v instanceof TextView && v.isShown() && v.getId() != 0
                && current().getResources().getResourceEntryName(v.getId()).endsWith("error"));
        // No error showing reads as "", which lets tests assert that an error has been cleared.
        return error == null ? "" : ((TextView) error).getText().toString();
    }

    private void send() throws InterruptedException {
        RecyclerView list = form().recyclerView;
        // The confirm button sits after the last row, so that row must be bound before the click.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(100);
        click(id("content_confirm_btn_container"));
    }

    /** Picks the place on the map: a tap on the map, then confirm; both geocoders know the address. */
    private void pickPlace() throws Exception {
        Address address = new Address(Locale.ITALY);
        address.setThoroughfare("Via Roma");
        address.setSubThoroughfare("10");
        address.setLocality("Arezzo");
        address.setLatitude(43.46);
        address.setLongitude(11.88);
        List<Address> found = Collections.singletonList(address);
        // The form's geocoder gets the address before the map opens, and the map's own geocoder
        // gets it too, so both turn the coordinates into the same address.
        shadowOf(form().geocoder).setFromLocation(found);
        click(row("Luogo").findViewById(R.id.new_content_form));
        // The map is usable only once its googleMap is set; clicking before that would have
        // nothing to act on.
        waitFor("map", () -> current() instanceof MapActivity && ((MapActivity) current()).mapFragment.googleMap != null);
        MapActivity map = (MapActivity) current();
        shadowOf(map.geocoder).setFromLocation(found);
        // The tap uses the same coordinates as the address, 43.46 and 11.88.
        map.mapFragment.googleMap.performMapClick(new LatLng(43.46, 11.88));
        settle();
        click(id("map_confirm_btn"));
        // Returning from the map must leave coordinates on the form, which the place error depends
        // on.
        waitFor("place", () -> form() != null && form().coordinates != null);
    }

    /** Answers the gallery with a picked picture; the photos permission is asked then. */
    private void pickPicture(boolean allow) throws Exception {
        click(row("Foto e video"));
        // Item 1 of the media dialog opens the gallery.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Activity screen = current();
        // The gallery answer is put in place before the permission result, so the picture is
        // waiting when the permission is decided.
        galleryReturnsAPicture(screen);
        // The grant is recorded only when allowed, so a denied result matches what a later
        // permission check sees.
        if (allow) shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        screen.onRequestPermissionsResult(PermissionsActivity.PERMISSIONS_REQUEST_CODE, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        settle();
    }

    private Map<String, Object> sent() throws InterruptedException {
        // Content is stored asynchronously; the first stored row is the one returned.
        waitFor("content stored", () -> !backend().table("user_contents").isEmpty());
        return backend().table("user_contents").get(0);
    }

    /** On the event form: picks 10 to 12 June 2027 in the date-range picker. */
    private void pickJune10To12() throws InterruptedException {
        click(row("Data").findViewById(R.id.new_content_calendar));
        // The picker is fetched by the tag the form shows it with.
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) form().getChildFragmentManager().findFragmentByTag("NewEventDatePicker");
        View dialog = picker.requireDialog().getWindow().getDecorView();
        // The header toggle switches the picker from the calendar to text input.
        click(dialog.findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle));
        // typed as the picker's text input reads dates in this locale
        SimpleDateFormat format = new SimpleDateFormat(((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern()
                .replaceAll("d+", "dd").replaceAll("M+", "MM").replaceAll("y+", "yyyy"), Locale.getDefault());
        type(((TextInputLayout) dialog.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_range_start)).getEditText(),
                format.format(new GregorianCalendar(2027, 5, 10).getTime()));
        type(((TextInputLayout) dialog.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_range_end)).getEditText(),
                format.format(new GregorianCalendar(2027, 5, 12).getTime()));
        click(dialog.findViewById(com.google.android.material.R.id.confirm_button));
    }

    @Test
    public void reportWithAPictureReachesTheStandIn() throws Exception {
        openForm(0, "Segnalazione");
        fill("Titolo", "Buca in via Roma");
        fill("Descrizione", "Una buca profonda davanti al civico 10.");
        pickPicture(true);
        pickPlace();
        send();
        Map<String, Object> content = sent();
        assertEquals("reports", Json.str(content, "model"));
        assertEquals("segnalazione", Json.str(content, "category"));
        assertEquals("Buca in via Roma", Json.str(content, "title"));
        assertEquals("Una buca profonda davanti al civico 10.", Json.str(content, "description"));
        // The user signInFromFeed signs in must have the id u1.
        assertEquals("u1", Json.str(content, "user_id"));
        List<?> files = (List<?>) content.get("files");
        assertEquals(1, files.size());
        // The content type must start with "image/"; the list's text is the failure message.
        assertTrue(files.toString(), Json.str((Map<String, Object>) files.get(0), "content_type").startsWith("image/"));
    }
    /** Chooses "Tutta la provincia" in the zone dialog. */
    private void wholeProvince() throws InterruptedException {
        // The zone row is titled "Solo il tuo comune" until another zone is chosen.
        click(row("Solo il tuo comune").findViewById(R.id.new_content_label_desc));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The second zone option is the one that reaches the backend as "provincia".
        click(dialog.findViewById(R.id.upload_zone_second));
        click(dialog.findViewById(R.id.upload_zone_confirm));
    }

    @Test
    public void freeListingWithContactReachesTheStandIn() throws Exception {
        openForm(1, "Annuncio");
        fill("Titolo", "Divano in regalo");
        fill("Descrizione", "Tre posti, da ritirare.");
        fill("Prezzo", "25");
        // The switch is turned on after a price is typed; the content then goes out free with an
        // empty price.
        click(row("Prezzo").findViewById(R.id.new_content_switch));
        fill("Contatto", "333 1234567");
        wholeProvince();
        pickPlace();
        send();
        Map<String, Object> content = sent();
        assertEquals("product", Json.str(content, "model"));
        assertEquals("annuncio", Json.str(content, "category"));
        assertEquals("true", Json.str(content, "free"));
        assertEquals("", Json.str(content, "price"));
        // The contact is sent in the "website" field.
        assertEquals("333 1234567", Json.str(content, "website"));
        assertEquals("provincia", Json.str(content, "zone"));
    }

    @Test
    public void eventWithADateRangeReachesTheStandIn() throws Exception {
        openForm(0, "Evento");
        fill("Titolo", "Sagra della castagna");
        fill("Descrizione", "Stand e musica in piazza.");
        pickJune10To12();
        pickPlace();
        fill("Ingresso", "5");
        send();
        Map<String, Object> content = sent();
        assertEquals("event", Json.str(content, "model"));
        // Both dates go out as dd/MM/yyyy joined by " - ".
        assertEquals("10/06/2027 - 12/06/2027", Json.str(content, "date"));
        assertEquals("5", Json.str(content, "price"));
    }

    @Test
    public void discussionNeedsNoPlaceAndKeepsTheChosenZone() throws Exception {
        openForm(0, "Discussione");
        fill("Titolo", "Parcheggi in centro");
        fill("Descrizione", "Che ne pensate dei nuovi stalli?");
        wholeProvince();
        send();
        Map<String, Object> content = sent();
        assertEquals("discussion", Json.str(content, "model"));
        assertEquals("provincia", Json.str(content, "zone"));
        // With no place picked, latitude goes out empty and the content is still stored.
        assertEquals("", Json.str(content, "latitude"));
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndADeniedGalleryAsksForSettings() throws Exception {
        openForm(0, "Segnalazione");
        // Sending an empty form sets the three errors read below.
        send();
        assertEquals("Inserisci un titolo", error("Titolo"));
        assertEquals("Inserisci una descrizione", error("Descrizione"));
        assertEquals("Scegli un indirizzo sulla mappa", error("Luogo"));
        fill("Titolo", "Buca");
        // Typing a title clears only that row's error.
        assertEquals("", error("Titolo"));
        pickPicture(false);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Accesso ai file", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // With the permission denied, the picked picture must not be added.
        assertEquals("no picture without the permission", 0, form().mediaAdapter.items.size());
        // Nothing may be stored while errors remain.
        assertTrue(backend().table("user_contents").isEmpty());
    }

    @Test
    public void formStaysOpenWhenTheScreenTurns() throws Exception {
        openForm(1, "Annuncio");
        // After recreation the form must be restored rather than the type list.
        recreate();
        assertTrue("the listing form, not the type list", form() != null);
        // back from the form still leads to the type list
        back();
        waitFor("types", () -> form() == null && showsText("Annuncio"));
    }

    @Test
    public void blankListingFieldsShowTheirErrors() throws Exception {
        openForm(1, "Annuncio");
        // Titles and descriptions of only spaces count as empty.
        fill("Titolo", "   ");
        fill("Descrizione", "   ");
        send();
        assertEquals("Inserisci un titolo", error("Titolo"));
        assertEquals("Inserisci una descrizione", error("Descrizione"));
    }

    @Test
    public void eventDatesWestOfUtcShowAsPickedAndATapOnARemovedFileIsIgnored() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A date at UTC midnight read in a zone west of UTC falls on the previous day, so the row
        // must still show the exact days picked.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            openForm(0, "Evento");
            pickJune10To12();
            assertEquals("10/06/2027 - 12/06/2027", ((TextView) row("Data").findViewById(R.id.new_content_calendar)).getText().toString());
        } finally {
            // Restoring the default keeps later tests from running in this zone.
            TimeZone.setDefault(zone);
        }
        // The adapter is built without a context and with no labels, apart from any screen.
        NewContentMediaAdapter media = new NewContentMediaAdapter(null, new CharSequence[0]);
        media.addItems(Collections.singletonList("a.jpg"));
        media.setEditing(true);
        // the second tap of a quick double tap reaches a holder already out of the strip
        new NewContentMediaHolder(new FrameLayout(current()), media).itemView.performClick();
        // The tap must leave the single item in place.
        assertEquals(1, media.items.size());
    }

    @Test
    public void typeListErrorArrivingAfterTheListIsGoneTouchesNothing() throws Exception {
        // a type list already detached from its screen: its views remain
        NewTypeUploadFragment list = new NewTypeUploadFragment();
        list.progressView = new View(RuntimeEnvironment.getApplication());
        // The error arrives after the fragment has left its screen.
        new NewTypeListCallback(list).onError("server");
        // The progress view stays VISIBLE, showing the error handler changed nothing.
        assertEquals(View.VISIBLE, list.progressView.getVisibility());
    }
}
