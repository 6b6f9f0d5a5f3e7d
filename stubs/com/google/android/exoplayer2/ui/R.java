/*
 * Stand-in for ExoPlayer 2.18.1's UI resource class (com.google.android.exoplayer2.ui.R): the library strings and icon used,
 * pointing at the same strings in the app's resources (as a library R class does in an app build).
 */
package com.google.android.exoplayer2.ui;

public final class R {

    private R() {
    }

    public static final class string {
        public static int exo_track_selection_auto = it.qualebex.qualebex.R.string.exo_track_selection_auto;
        public static int exo_controls_playback_speed = it.qualebex.qualebex.R.string.exo_controls_playback_speed;
        public static int exo_controls_playback_speed_normal = it.qualebex.qualebex.R.string.exo_controls_playback_speed_normal;
        public static int exo_track_selection_title_audio = it.qualebex.qualebex.R.string.exo_track_selection_title_audio;
        public static int exo_controls_settings_description = it.qualebex.qualebex.R.string.exo_controls_settings_description;

        private string() {
        }
    }

    public static final class drawable {
        public static int exo_ic_settings = it.qualebex.qualebex.R.drawable.ic_settings;

        private drawable() {
        }
    }
}
