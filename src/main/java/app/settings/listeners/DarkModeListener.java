/*
 * Saves the dark-mode switch under DARK_MODE and applies it at once. It sets the app-wide night
 * mode, applies day/night to the activity's delegate, and then recreates the activity.
 */
package app.settings.listeners;

import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.settings.PreferenceActivity;

public final class DarkModeListener implements CompoundButton.OnCheckedChangeListener {
    public final PreferenceActivity activity;

    public DarkModeListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        new PreferencesCtrl(this.activity.getContext()).getEditor().putBoolean("DARK_MODE", isChecked).apply();
        // Turning the switch off selects follow-system, not forced light mode.
        AppCompatDelegate.setDefaultNightMode(isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        this.activity.getDelegate().applyDayNight();
        // Recreating rebuilds the activity after the night mode change, so the whole screen is
        // shown again under the new mode.
        this.activity.recreate();
    }
}
