/*
 * Updates a vertical video fragment's info text after the user comments, showing the current
 * comment count plus one and the lowercased comments label. It returns early when there is no
 * current news item, the item has no date, or the info view is not bound.
 */
package ui.handlers;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.fragments.blocks.VerticalVideoFragment;
import it.qualebex.qualebex.ui.listener.BlockItemCommentListener;

public final class VerticalVideoCommentListener implements BlockItemCommentListener {

    public final VerticalVideoFragment fragment;

    public VerticalVideoCommentListener(VerticalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComment() {
        BlockItemNews item = fragment.currentNews;
        if (item == null || item.getDate() == null) { return; }
        if (fragment.infoView == null) { return; }
        // The stored count is left unchanged; the +1 affects only the text, so a stored count of 4
        // displays as a space, 5, a space and the label.
        int commentsNumber = fragment.currentNews.getCommentsCount() + 1;
        String commentText = fragment.getString(R.string.comments).toLowerCase();
        String text = String.format("%s %s", commentsNumber, commentText);
        // This check skips the update only when the stored count is -1.
        if (commentsNumber != 0) {
            fragment.infoView.setText(String.format(" %s", text));
        }
    }

}
