package ui.listeners;

import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Placeholder fallback for comments that have no author name; the placeholder is always built from
 * an empty string.
 */
public final class FeedProfileCommentEmptyImageListener implements ImageLoader.ImageLoadListener {
    public final FeedProfileCommentHolder holder;

    public FeedProfileCommentEmptyImageListener(FeedProfileCommentHolder feedProfileCommentHolder) {
        this.holder = feedProfileCommentHolder;
    }

    @Override
    public final void onError() {
        String authorPlaceholder = UserUtils.getAuthorPlaceholder("");
        this.holder.authorPlaceholderView.setText(authorPlaceholder);
        // 8 is GONE and 0 is VISIBLE, so exactly one view is visible.
        this.holder.authorImageView.setVisibility(8);
        this.holder.authorPlaceholderView.setVisibility(0);
    }

    @Override
    public final void onSuccess() {
        // Shows the loaded image in place of the placeholder.
        this.holder.authorPlaceholderView.setVisibility(8);
        this.holder.authorImageView.setVisibility(0);
    }
}
