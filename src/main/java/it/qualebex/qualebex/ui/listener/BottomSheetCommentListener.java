package it.qualebex.qualebex.ui.listener;

/**
 * Host of the comment bottom sheet: told when a commenter's profile is asked for.
 */
public interface BottomSheetCommentListener {

    void onProfileClick(String authorId);
}
