package ui.listeners;

import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Swaps between the author's image and a placeholder made from the author's name, depending on how
 * the image load ends.
 */
public final class FeedCommentImageListener implements ImageLoader.ImageLoadListener {
    public final String authorName;
    public final FeedCommentHolder holder;

    public FeedCommentImageListener(FeedCommentHolder feedCommentHolder, String authorName) {
        this.holder = feedCommentHolder;
        this.authorName = authorName;
    }

    @Override
    public final void onError() {
        String authorPlaceholder = UserUtils.getAuthorPlaceholder(this.authorName);
        this.holder.authorPlaceholderView.setText(authorPlaceholder);
        // 8 is GONE and 0 is VISIBLE, so exactly one of the two views is shown.
        this.holder.authorImageView.setVisibility(8);
        this.holder.authorPlaceholderView.setVisibility(0);
    }

    @Override
    public final void onSuccess() {
        // Hides the placeholder so it cannot stay over the loaded image.
        this.holder.authorPlaceholderView.setVisibility(8);
        this.holder.authorImageView.setVisibility(0);
    }
}
