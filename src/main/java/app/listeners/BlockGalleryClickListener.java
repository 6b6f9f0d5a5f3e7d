/*
 * Handles clicks in three unrelated places, with both stored objects cast according to kind. Kind
 * 1 opens the public profile of a comment author. Kind 0 deletes a media row while the media
 * adapter is in edit mode. Any other kind opens the content URL of a gallery block's action. For
 * kind 0 the list removal and the adapter notification happen in the same call, so the
 * RecyclerView and its data stay in step.
 */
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

public final class BlockGalleryClickListener implements View.OnClickListener {

    /**
     * Despite its name, this is an AuthorClickHandler for kind 1, a NewContentMediaAdapter for
     * kind 0, and an ImageGalleryFragment otherwise.
     */
    public final Object adapter;
    /**
     * CommentAuthor, NewContentMediaHolder or Block, matching the adapter field for the same kind.
     */
    public final Object item;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 1:
                AuthorClickHandler authorHandler = (AuthorClickHandler) this.adapter;
                CommentAuthor author = (CommentAuthor) this.item;
                // The context comes from the handler's controller view, and the author's id
                // selects which profile to show.
                PublicProfileActivity.startActivity(authorHandler.controller.view.getContext(), author.getId());
                break;
            case 0:
                NewContentMediaAdapter mediaAdapter = (NewContentMediaAdapter) this.adapter;
                NewContentMediaHolder mediaHolder = (NewContentMediaHolder) this.item;
                // Outside edit mode the tap is ignored. Example: with items a, b and c in edit
                // mode, tapping b removes index 1, and c then moves to index 1.
                if (mediaAdapter.editing) {
                    // The position is read at click time. The same index is removed from items
                    // first and then reported to the adapter, so later rows shift. A holder
                    // already removed has no position and the tap is ignored.
                    int position = mediaHolder.getAbsoluteAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    mediaAdapter.items.remove(position);
                    mediaAdapter.notifyItemRemoved(position);
                }
                return;
            default:
                ImageGalleryFragment galleryFragment = (ImageGalleryFragment) this.adapter;
                Block block = (Block) this.item;

                // A null fragment throws NullPointerException here.
                Objects.requireNonNull(galleryFragment);
                // The block's action content URL is parsed and opened with 0 as the second
                // argument, using the fragment's context.
                ContentActivity.openUrl(block.getAction().getContentUrl().parse(), 0, galleryFragment.getContext());
        }
    }

    public BlockGalleryClickListener(Object adapter, Object item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }
}
