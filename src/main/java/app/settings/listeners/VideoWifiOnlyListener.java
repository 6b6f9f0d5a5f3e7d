package app.settings.listeners;

import android.widget.CompoundButton;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.settings.PreferenceActivity;
import it.qualebex.network.uielements.CoreActivity;

public final class VideoWifiOnlyListener implements CompoundButton.OnCheckedChangeListener {
    public final PreferenceActivity activity;

    public VideoWifiOnlyListener(PreferenceActivity preferenceActivity) {
        this.activity = preferenceActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        CoreActivity coreActivity = this.activity;
        // Writes under the literal key "VIDEO_ONLY_WIFI". apply() updates memory at once and
        // writes to disk in the background.
        new PreferencesCtrl(coreActivity.getContext()).getEditor().putBoolean("VIDEO_ONLY_WIFI", z).apply();
    }
}
