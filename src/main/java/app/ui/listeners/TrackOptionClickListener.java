package app.ui.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class TrackOptionClickListener implements View.OnClickListener {
    public final StyledPlayerControlView.PlaybackSpeedAdapter holder;
    public final int position;

    public TrackOptionClickListener(StyledPlayerControlView.PlaybackSpeedAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Tapping the position that is already selected makes no change. settingsWindow is
        // dismissed either way, and position must be a valid index into playbackSpeeds.
        if (position != holder.selectedIndex) {
            StyledPlayerControlView.setPlaybackSpeed(holder.controlView, holder.playbackSpeeds[position]);
        }
        holder.controlView.settingsWindow.dismiss();
    }
}
