package it.qualebex.qualebex.main;

import org.junit.Test;

import android.view.View;
import android.widget.TextView;

import it.qualebex.qualebex.AppTestBase;

public class MainExploreTest extends AppTestBase {

    private void dump(String label) {
        System.out.println("DUMP " + label + " " + current());
        find(current().getWindow().getDecorView(), v -> {
            if (v.isShown() && v instanceof TextView) {
                String name = v.getId() == View.NO_ID ? "-" : safeName(v);
                System.out.println("  T " + v.getClass().getSimpleName() + " " + name + " '" + ((TextView) v).getText() + "'");
            }
            return false;
        });
    }

    private static String safeName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); }
    }

    @org.junit.Before
    public void log() { org.robolectric.shadows.ShadowLog.stream = System.out; }

    @Test
    public void explore() throws Exception {
        try {
            startToMain();
        } catch (Throwable t) {
            System.out.println("STARTTOMAIN FAILED " + t);
        }
        dump("after startToMain");
        settle();
        dump("settled");
    }
}
