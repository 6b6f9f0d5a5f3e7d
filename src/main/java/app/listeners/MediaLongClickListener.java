package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;

import java.util.Objects;

/**
 * Turns on editing mode for the media list when a media item is long-pressed.
 */
public final class MediaLongClickListener implements View.OnLongClickListener {

    public final NewContentMediaAdapter adapter;
    public final NewContentMediaHolder holder;

    @Override
    public final boolean onLongClick(View v) {

        NewContentMediaAdapter a = this.adapter;
        RecyclerView.ViewHolder v2 = this.holder;
        NewContentMediaAdapter a2 = a;
        Objects.requireNonNull(a2);
        int i = v2.getAbsoluteAdapterPosition();
        int i2 = a2.items.getSize();
        // the last position holds no media item, so a long click there is consumed without editing
        boolean s = true;
        // With 3 items, positions 0 to 2 enable editing and return false. Position 3 only returns
        // true.
        if (i != i2) {
            a2.setEditing(true);
            s = false;
        }
        return s;
    }

    public MediaLongClickListener(NewContentMediaAdapter adapter, NewContentMediaHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
