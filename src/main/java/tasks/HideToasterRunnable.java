/*
 * Run after a delay, it looks the main screen's toaster up by id and sets it GONE.
 */
package tasks;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;

/**
 * Hides the main screen's toaster once its message has been shown.
 */
public final class HideToasterRunnable implements Runnable {

    public final MainActivity activity;
    public final int kind;

    public HideToasterRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The lookup returns null when the activity's layout holds no toaster, so the view is
        // checked first.
        View toaster = activity.findViewById(R.id.toaster);
        if (toaster != null) toaster.setVisibility(View.GONE);
    }
}
