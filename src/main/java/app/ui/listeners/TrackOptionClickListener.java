package app.ui.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public final class TrackOptionClickListener implements View.OnClickListener {
    public final StyledPlayerControlView.c holder;
    public final int position;

    public TrackOptionClickListener(StyledPlayerControlView.c holder, int i) {
        this.holder = holder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        StyledPlayerControlView.c holder = this.holder;
        int i = this.position;
        // Tapping the position that is already selected makes no change. m0 is dismissed either
        // way, and i must be a valid index into e.
        if (i != holder.f) {
            StyledPlayerControlView.b(holder.this$0, holder.e[i]);
        }
        holder.this$0.m0.dismiss();
    }
}
