package it.qualebex.qualebex.settings;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import it.qualebex.qualebex.AppTestBase;

public class ExploreSettingsTest extends AppTestBase {

    private void dump(String label) {
        StringBuilder sb = new StringBuilder();
        find(current().getWindow().getDecorView(), v -> {
            if (v.isShown()) {
                String name = v.getId() > 0 ? safeName(v) : "";
                if (v instanceof TextView) sb.append("  [").append(name).append("] '").append(((TextView) v).getText()).append("'\n");
                else if (!name.isEmpty()) sb.append("  #").append(name).append(" ").append(v.getClass().getSimpleName()).append("\n");
            }
            return false;
        });
        System.out.println("=== " + label + " " + current().getClass().getSimpleName() + "\n" + sb);
    }

    private String safeName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "?"; }
    }

    @Test
    public void explore() throws Exception {
        startToMain();
        dump("main");
        click((View) visibleWithText("Profilo").getParent());
        dump("profile tab");
        click(visibleWithText("Accedi o registrati"));
        dump("sign");
        click(visibleWithText("Continua con Google"));
        dump("after google");
        settle();
        dump("after google2");
        click((View) visibleWithText("Notifiche").getParent());
        dump("notifications");
        System.out.println("LOG " + backend().requestLog());
    }
}
