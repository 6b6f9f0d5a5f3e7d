/*
 * Starts an ACTION_VIEW intent for the URL, and does nothing for a null context or a null or empty
 * URL.
 */
package it.qualebex.qualebex.recommendations;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a web address in the device's browser.
 */
public final class RecommendationsLauncher {

    private RecommendationsLauncher() {
    }

    public static void openInExternalBrowser(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A context that is not an Activity, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // When no installed app can open the URL, the exception is swallowed and nothing
            // happens.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
