package reattach;

import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;

/**
 * Puts the block adapter back on its pager and returns to the page the pager was on.
 */
public final class ReattachRunnable implements Runnable {

    public final LoadMoreBlockAdapter adapter;
    public final int position;

    public ReattachRunnable(LoadMoreBlockAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        adapter.pager.setAdapter(adapter);
        adapter.pager.setCurrentItem(Math.min(position, adapter.getItemCount() - 1), false);
    }
}
