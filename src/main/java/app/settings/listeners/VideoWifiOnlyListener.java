/*
 * Stores the switch state under VIDEO_ONLY_WIFI on every change. Nothing else reacts here.
 */
package app.settings.listeners;

import android.widget.CompoundButton;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.settings.PreferenceActivity;

public final class VideoWifiOnlyListener implements CompoundButton.OnCheckedChangeListener {
    public final PreferenceActivity activity;

    public VideoWifiOnlyListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A new PreferencesCtrl is built from the activity's context on each toggle.
        new PreferencesCtrl(this.activity.getContext()).getEditor().putBoolean("VIDEO_ONLY_WIFI", isChecked).apply();
    }
}
