package it.qualebex.qualebex.ui.content.scroll;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the content scroll, inflated from its layout. Each kind of row takes its view type
 * from newType() once.
 */
public abstract class ItemHolder extends RecyclerView.ViewHolder {

    private static int lastType = 100;

    public ItemHolder(ViewGroup parent, @LayoutRes int layout) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /**
     * A view type no other kind of row uses.
     */
    public static synchronized int newType() {
        return ++lastType;
    }

    /**
     * Shows the item in the row.
     */
    public void bindItem(ScrollPresenter.ScrollItem item) {
    }
}
