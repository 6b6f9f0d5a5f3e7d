/*
 * Runnable that stores its position as the adapter's highlighted position and then asks the
 * adapter to redraw that one item.
 */
package app.listeners;

import it.qualebex.qualebex.dataAdapters.BottomSheetCommentAdapter;

public final class CommentNotifyRunnable implements Runnable
{
    public final BottomSheetCommentAdapter adapter;
    public final int                       position;

    public CommentNotifyRunnable(BottomSheetCommentAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run()
    {
        // The assignment runs before notifyItemChanged receives its argument, so the redraw
        // already sees the new highlight.
        adapter.notifyItemChanged(adapter.highlightPosition = position);
    }
}
