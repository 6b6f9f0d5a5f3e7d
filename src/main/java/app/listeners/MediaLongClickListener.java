/*
 * Turns on edit mode in a media adapter when a media row is long-pressed, by comparing the row's
 * current position with the adapter's item count.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;

import java.util.Objects;

public final class MediaLongClickListener implements View.OnLongClickListener {

    public final NewContentMediaAdapter adapter;
    public final NewContentMediaHolder holder;

    @Override
    public final boolean onLongClick(View v) {

        Objects.requireNonNull(this.adapter);
        int position = this.holder.getAbsoluteAdapterPosition();
        // Example: with 3 items, rows 0 to 2 turn on editing and return false, while row 3 returns
        // true.
        int size = this.adapter.items.getSize();
        // the last position holds no media item, so a long click there is consumed without editing
        boolean consumed = true;
        if (position != size) {
            // After editing is switched on, false is returned, which reports the long click to the
            // view as not consumed.
            this.adapter.setEditing(true);
            consumed = false;
        }
        return consumed;
    }

    public MediaLongClickListener(NewContentMediaAdapter adapter, NewContentMediaHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
