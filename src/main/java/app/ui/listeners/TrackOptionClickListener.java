package app.ui.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class TrackOptionClickListener implements View.OnClickListener {
    public final StyledPlayerControlView.c holder;
    public final int position;

    public TrackOptionClickListener(StyledPlayerControlView.c holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Tapping the position that is already selected makes no change. m0 is dismissed either
        // way, and position must be a valid index into e.
        if (position != holder.f) {
            StyledPlayerControlView.b(holder.this$0, holder.e[position]);
        }
        holder.this$0.m0.dismiss();
    }
}
