/*
 * Picks which of two server client id string resources to return, based on the running app's
 * package name.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;

import it.qualebex.qualebex.R;

import java.util.ArrayList;

public class GCloudApp {
    public static String getServerClientId(Context context) {

        ArrayList<String> ids = new ArrayList<>();

        ids.add("it.qualebex.baritoday");
        ids.add("it.qualebex.bolognatoday");
        ids.add("it.qualebex.bresciatoday");
        ids.add("it.qualebex.cataniatoday");
        ids.add("it.qualebex.firenzetoday");
        ids.add("it.qualebex.foggiatoday");
        ids.add("it.qualebex.forlitoday");
        ids.add("it.qualebex.genovatoday");
        ids.add("it.qualebex.ilpiacenza");
        ids.add("it.qualebex.lecceprima");
        ids.add("it.qualebex.milanotoday");
        ids.add("it.qualebex.napolitoday");
        ids.add("it.qualebex.palermotoday");
        ids.add("it.qualebex.perugiatoday");
        ids.add("it.qualebex.romatoday");
        ids.add("it.qualebex.romatodaydev");
        ids.add("it.qualebex.torinotoday");
        ids.add("it.qualebex.trevisotoday");
        ids.add("it.qualebex.veneziatoday");
        ids.add("it.qualebex.pordenonetoday");
        ids.add("it.qualebex.viterbotoday");

        // server_client_id_2 is the default for any package that is not in the list.
        int resId = R.string.server_client_id_2;

        // The list holds no duplicates, so at most one entry matches even without a break. For
        // example, package it.qualebex.romatoday switches resId to server_client_id_1, while an
        // unlisted package keeps server_client_id_2.
        for (String name: ids) {
            // Looks for this build's package name in the list above.
            if(!name.equals(context.getPackageName())) { continue; }

            resId = R.string.server_client_id_1;
        }

        return context.getString(resId);
    }
}
