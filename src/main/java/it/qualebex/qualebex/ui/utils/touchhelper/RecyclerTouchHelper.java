/*
 * Drives an ItemTouchHelper over NewContentMediaAdapter: each drag step asks onMove, which moves
 * the item inside the adapter, while cells of ADD_TYPE neither move nor accept a drop.
 */
package it.qualebex.qualebex.ui.utils.touchhelper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;

/**
 * Lets the picked files of a media strip be dragged sideways into another order; the cell that
 * adds media stays last.
 */
public class RecyclerTouchHelper extends ItemTouchHelper.Callback {

    public final NewContentMediaAdapter adapter;

    public RecyclerTouchHelper(NewContentMediaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The add cell gets no flags, so it can never be picked up.
        if (viewHolder.getItemViewType() == NewContentMediaAdapter.ADD_TYPE) {
            return 0;
        }
        // Drag only, and only sideways; the swipe flags are 0, so onSwiped is never called.
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Refusing a drop onto the add cell keeps it after every picked file.
        if (target.getItemViewType() == NewContentMediaAdapter.ADD_TYPE) {
            return false;
        }
        // Absolute positions index the adapter's own list; true tells the helper the move took
        // place.
        adapter.moveItem(viewHolder.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
