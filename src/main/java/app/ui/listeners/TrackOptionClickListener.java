package app.ui.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class TrackOptionClickListener implements View.OnClickListener {
    public final StyledPlayerControlView.PlaybackSpeedAdapter speedAdapter;
    public final int position;

    public TrackOptionClickListener(StyledPlayerControlView.PlaybackSpeedAdapter speedAdapter, int position) {
        this.speedAdapter = speedAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Tapping the position that is already selected makes no change. settingsWindow is
        // dismissed either way, and position must be a valid index into playbackSpeeds.
        if (position != speedAdapter.selectedIndex) {
            StyledPlayerControlView.setPlaybackSpeed(speedAdapter.controlView, speedAdapter.playbackSpeeds[position]);
        }
        speedAdapter.controlView.settingsWindow.dismiss();
    }
}
