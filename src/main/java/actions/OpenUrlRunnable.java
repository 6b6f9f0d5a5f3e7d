package actions;

import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;

/**
 * Opens a content URL (from a push notification) in the content screen.
 */
public final class OpenUrlRunnable implements Runnable {

    public final MainActivity activity;
    public final String url;
    public final int kind;

    public OpenUrlRunnable(MainActivity activity, String url, int kind) {
        this.activity = activity;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        ContentActivity.openUrl(url, 0, 0, activity);
    }
}
