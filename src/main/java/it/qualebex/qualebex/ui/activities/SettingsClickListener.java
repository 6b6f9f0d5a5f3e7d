/*
 * Click handler that picks one of four actions by its action code and casts target to the type
 * that action needs. The actions open the app's notification settings from
 * NotificationSettingsActivity, open the tag follow editor, start the forgotten-password flow from
 * the email sign-in adapter, or toggle the search dialog from the email sign-up adapter.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    @Override
    public final void onClick(final View v) {
        switch (this.action) {
            case 0: // openAppSettings
                final NotificationSettingsActivity settingsActivity = (NotificationSettingsActivity) this.target;
                Intent settingsIntent;
                // From Android O there is a notification settings screen for a single app, which
                // takes the package name as an extra. Older versions fall back to the app details
                // screen, addressed by a package URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    settingsIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, settingsActivity.getPackageName());
                } else {
                    settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    settingsIntent.setData(Uri.parse("package:" + settingsActivity.getPackageName()));
                }
                settingsActivity.startActivity(settingsIntent);
                break;
            case 1: // addTagFollow
                ((SettingsFollowFragment) this.target).followListener.showEditFollow(FeedModel.FeedType.TAG);
                break;
            case 2: // forgotEmailPassword
                ((SignInWithEmailFragment.SignInWithEmailAdapter) this.target).fragment.signEventListener.forgotEmailPassword("");
                break;
            // Every code other than 0, 1 and 2 lands here and expects a SignUpWithEmailAdapter; a
            // target of another type throws ClassCastException.
            default:
                ((SignUpWithEmailFragment.SignUpWithEmailAdapter) this.target).fragment.searchDialog.showHide();
                break;
        }
    }

    public SettingsClickListener(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }
}
