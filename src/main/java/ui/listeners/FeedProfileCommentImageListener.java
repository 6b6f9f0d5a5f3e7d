package ui.listeners;

import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Switches between the comment author's image and a placeholder made from the name.
 */
public final class FeedProfileCommentImageListener implements ImageLoader.ImageLoadListener {
    public final String authorName;
    public final FeedProfileCommentHolder holder;

    public FeedProfileCommentImageListener(FeedProfileCommentHolder feedProfileCommentHolder, String authorName) {
        this.holder = feedProfileCommentHolder;
        this.authorName = authorName;
    }

    @Override
    public final void onError() {
        String authorPlaceholder = UserUtils.getAuthorPlaceholder(this.authorName);
        this.holder.authorPlaceholderView.setText(authorPlaceholder);
        // 8 is GONE and 0 is VISIBLE, so only one view shows.
        this.holder.authorImageView.setVisibility(8);
        this.holder.authorPlaceholderView.setVisibility(0);
    }

    @Override
    public final void onSuccess() {
        // Success hides the placeholder, undoing an earlier error on a reused holder.
        this.holder.authorPlaceholderView.setVisibility(8);
        this.holder.authorImageView.setVisibility(0);
    }
}
