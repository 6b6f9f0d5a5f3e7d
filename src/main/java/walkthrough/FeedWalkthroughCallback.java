/*
 * When the first walkthrough dialog is dismissed, onDismiss opens the next one anchored on
 * labelView. It passes the same preferences controller to WalkthroughDialog's static start.
 */
package walkthrough;

import android.view.View;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;

/**
 * The feed walkthrough's first step was dismissed: the second step points at the feed's "edit"
 * label.
 */
public final class FeedWalkthroughCallback implements WalkthroughDialog.WalkthroughDialogEvent {

    public final MainActivity activity;
    public final View labelView;
    public final PreferencesCtrl prefs;

    public FeedWalkthroughCallback(MainActivity activity, View labelView, PreferencesCtrl prefs) {
        this.activity = activity;
        this.labelView = labelView;
        this.prefs = prefs;
    }

    @Override
    public void onDismiss() {
        // Nothing opens when the activity is finishing, so no dialog starts on a closing screen,
        // or when there is no label to anchor on.
        if (!activity.isFinishing() && labelView != null) {
            WalkthroughDialog.topWalkthroughDialogStart(activity, labelView, prefs, null);
        }
    }
}
