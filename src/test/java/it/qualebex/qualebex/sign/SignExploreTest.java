package it.qualebex.qualebex.sign;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import it.qualebex.qualebex.AppTestBase;

public class SignExploreTest extends AppTestBase {
    long t0 = System.currentTimeMillis();

    private void dump(String label) {
        StringBuilder sb = new StringBuilder();
        find(current().getWindow().getDecorView(), v -> {
            if (v.isShown()) {
                String name = "";
                try { name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { name = "?"; }
                if (v instanceof TextView) sb.append("  [").append(name).append("] '").append(((TextView) v).getText()).append("'\n");
                else if (!name.isEmpty()) sb.append("  #").append(name).append(" ").append(v.getClass().getSimpleName()).append(v.hasOnClickListeners() ? " CLICK" : "").append("\n");
            }
            return false;
        });
        System.out.println("=== " + (System.currentTimeMillis() - t0) + "ms " + label + " " + current().getClass().getSimpleName() + " toast=" + lastToast() + "\n" + sb);
    }

    @Test
    public void signUpEmail() throws Exception {
        start();
        dump("start");
        click(id("onboarding_confirm_btn"));
        dump("continua");
        click(visibleWithText("Non ora"));
        dump("non ora");
        click(id("signup_email_password_btn"));
        dump("email");
        type(id("sign_up_email"), "nuovo.utente@example.com");
        click(id("sign_up_email_confirm_btn"));
        dump("code");
        String code = backend().getCode("authenticate", "nuovo.utente@example.com");
        System.out.println("CODE " + code);
        for (int i = 0; i < 6; i++) type(id("user_code_" + (i + 1)), code.substring(i, i + 1));
        dump("after code");
        type(id("create_password"), "Segreta123");
        click(id("create_password_confirm_btn_container"));
        dump("profile");
        type(id("sign_up_profile_name"), "Anna");
        type(id("sign_up_profile_last_name"), "Bianchi");
        click(id("sign_up_profile_birth_date"));
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        type(id("sign_up_profile_location"), "Arezzo");
        click(id("sign_up_profile_terms"));
        click(id("sign_up_profile_confirm_btn_container"));
        dump("after confirm");
        waitFor("thank", () -> showsText("Grazie"));
        dump("thank");
        click(id("thank_you_skip_btn"));
        dump("after skip");
        System.out.println("LOG " + backend().requestLog());
        System.out.println("USERS " + backend().findUserByUsername("nuovo.utente@example.com"));
    }
}
