package dislikes;

import android.view.View;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.ui.likedislike.EditorialAdapter;

/**
 * A topic tapped in the editorial preferences grid: it is chosen, or no longer chosen, and the
 * screen's listener hears of the tap.
 */
public final class EditorialItemClickListener implements View.OnClickListener {

    public final EditorialAdapter adapter;
    public final Dislike dislike;
    public final EditorialAdapter.EditorialHolder holder;
    public final int position;

    public EditorialItemClickListener(EditorialAdapter adapter, Dislike dislike, EditorialAdapter.EditorialHolder holder, int position) {
        this.adapter = adapter;
        this.dislike = dislike;
        this.holder = holder;
        this.position = position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View view) {
        if (adapter.selected.contains(dislike)) {
            adapter.selected.remove(dislike);
        } else {
            adapter.selected.add(dislike);
        }
        holder.setChecked(adapter.selected.contains(dislike));
        adapter.notifyItemChanged(position);
        if (adapter.itemClickListener != null) adapter.itemClickListener.onClick(view);
    }
}
