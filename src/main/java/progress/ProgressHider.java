package progress;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Hides a progress bar once what it waited for has loaded.
 */
public final class ProgressHider implements Runnable {

    public final ProgressBar progressBar;
    public final int kind;

    public ProgressHider(ProgressBar progressBar, int kind) {
        this.progressBar = progressBar;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
}
