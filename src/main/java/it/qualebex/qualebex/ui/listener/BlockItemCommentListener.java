package it.qualebex.qualebex.ui.listener;

/**
 * Told by the comment sheet when a comment was posted on the item it shows.
 */
public interface BlockItemCommentListener {

    void onComment();
}
