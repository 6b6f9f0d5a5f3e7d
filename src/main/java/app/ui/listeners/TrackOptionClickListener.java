package app.ui.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class TrackOptionClickListener implements View.OnClickListener {
    public final StyledPlayerControlView.PlaybackSpeedAdapter holder;
    public final int position;

    public TrackOptionClickListener(StyledPlayerControlView.PlaybackSpeedAdapter holder, int i) {
        this.holder = holder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        StyledPlayerControlView.PlaybackSpeedAdapter holder = this.holder;
        int i = this.position;
        // Tapping the position that is already selected makes no change. settingsWindow is
        // dismissed either way, and i must be a valid index into playbackSpeeds.
        if (i != holder.selectedIndex) {
            StyledPlayerControlView.setPlaybackSpeed(holder.controlView, holder.playbackSpeeds[i]);
        }
        holder.controlView.settingsWindow.dismiss();
    }
}
