package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.controller.AuthorClickHandler;
import it.qualebex.qualebex.ui.fragments.blocks.ImageGalleryFragment;

import java.util.Objects;

/**
 * adapter and item are typed per kind. Kind 0 is the media adapter with its holder, kind 1 is
 * AuthorClickHandler with CommentAuthor, and anything else is ImageGalleryFragment with Block.
 */
public final class BlockGalleryClickListener implements View.OnClickListener {

    public final Object adapter;
    public final Object item;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 1:
                AuthorClickHandler a = (AuthorClickHandler) this.adapter;
                CommentAuthor c = (CommentAuthor) this.item;
                PublicProfileActivity.startActivity(a.controller.view.getContext(), c.getId());
                break;
            case 0:
                NewContentMediaAdapter a3 = (NewContentMediaAdapter) this.adapter;
                NewContentMediaHolder n = (NewContentMediaHolder) this.item;
                RecyclerView.ViewHolder ho = n;
                // Outside editing mode, a click on a media item does nothing.
                if (a3.editing) {
                    // The position is read at click time. The same index is removed from items
                    // first and then reported to the adapter, so later rows shift. A holder
                    // already removed has no position and the tap is ignored.
                    int i2 = ho.getAbsoluteAdapterPosition();
                    if (i2 == RecyclerView.NO_POSITION) return;
                    a3.items.remove(i2);
                    a3.notifyItemRemoved(i2);
                }
                return;
            default:
                ImageGalleryFragment f = (ImageGalleryFragment) this.adapter;
                Block b = (Block) this.item;

                ImageGalleryFragment f2 = f; Block b2 = b;
                Objects.requireNonNull(f2);
                // getAction and getContentUrl must be non-null. The fragment's context is null
                // while detached and is passed on as it is.
                ContentActivity.openUrl(b2.getAction().getContentUrl().parse(), 0, f2.getContext());
        }
    }

    public BlockGalleryClickListener(Object adapter, Object item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }
}
