package app.settings.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.settings.PreferenceActivity;

public final class DarkModeListener implements CompoundButton.OnCheckedChangeListener {
    public final PreferenceActivity activity;

    public DarkModeListener(PreferenceActivity preferenceActivity) {
        this.activity = preferenceActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        PreferenceActivity preferenceActivity = this.activity;
        // The choice is stored before the mode changes and the activity is recreated.
        new PreferencesCtrl(preferenceActivity.getContext()).getEditor().putBoolean("DARK_MODE", z).apply();
        // 2 = night mode on, -1 = follow the system
        AppCompatDelegate.setDefaultNightMode(z ? 2 : -1);
        // recreate() rebuilds the activity so the new night mode applies at once rather than on
        // the next launch.
        this.activity.getDelegate().applyDayNight();
        this.activity.recreate();
    }
}
