/*
 * Shows the reading preferences and keeps them in step with storage. Dark mode is read from the
 * PreferencesCtrl shared preferences under the key DARK_MODE, and video on Wi-Fi under
 * VIDEO_ONLY_WIFI. The text size radio group is set from TextSizeCtrl. Every listener is attached
 * only after the stored state is shown, so restoring it calls neither switch listener nor the text
 * size setter.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.settings.listeners.DarkModeListener;
import app.settings.listeners.VideoWifiOnlyListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.controllers.preferences.TextSizeCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Reading preferences: dark mode, videos only on Wi-Fi, and the text size.
 */
public class PreferenceActivity extends CoreActivity {

    /**
     * Key of the Wi-Fi only video switch; both switches read as off when no value is stored.
     */
    public static final String VIDEO_ONLY_WIFI = "VIDEO_ONLY_WIFI";

    public TextSizeCtrl textSizeCtrl;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PreferenceActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        CNToolbar.build(this).showBack().setTitle(R.string.preferences_title, CNToolbar.GRAVITY_CENTER);
        SharedPreferences preferences = new PreferencesCtrl(getContext()).getSharedPreferences();

        // The switches show the stored choices before their listeners are attached.
        SwitchCompat darkMode = findViewById(R.id.preference_dark_mode);
        darkMode.setChecked(preferences.getBoolean("DARK_MODE", false));
        // Attached after setChecked: attached earlier, the restore would reach DarkModeListener as
        // if the reader had flipped the switch.
        darkMode.setOnCheckedChangeListener(new DarkModeListener(this));

        SwitchCompat videoWifiOnly = findViewById(R.id.preference_video_wifi);
        videoWifiOnly.setChecked(preferences.getBoolean(VIDEO_ONLY_WIFI, false));
        videoWifiOnly.setOnCheckedChangeListener(new VideoWifiOnlyListener(this));

        textSizeCtrl = new TextSizeCtrl(this);
        RadioGroup textSize = findViewById(R.id.preference_text_size);
        // SMALL and LARGE have their own buttons; NORMAL and any other value select the normal
        // button.
        switch (textSizeCtrl.getSelectedSize()) {
            case SMALL:
                textSize.check(R.id.preference_text_small);
                break;
            case LARGE:
                textSize.check(R.id.preference_text_large);
                break;
            default:
                textSize.check(R.id.preference_text_normal);
                break;
        }
        // Set after check(), so the initial selection is not saved back. Any id other than small
        // or large stores NORMAL, including the -1 a cleared group reports.
        textSize.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.preference_text_small) {
                textSizeCtrl.setSelectedSize(TextSizeCtrl.TextSize.SMALL);
            } else if (checkedId == R.id.preference_text_large) {
                textSizeCtrl.setSelectedSize(TextSizeCtrl.TextSize.LARGE);
            } else {
                textSizeCtrl.setSelectedSize(TextSizeCtrl.TextSize.NORMAL);
            }
        });
    }
}
