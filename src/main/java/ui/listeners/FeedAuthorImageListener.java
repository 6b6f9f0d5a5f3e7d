package ui.listeners;

import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Shows the author image when it loads and falls back to a placeholder built from the name when it
 * fails.
 */
public final class FeedAuthorImageListener implements ImageLoader.ImageLoadListener {
    public final String authorName;
    public final FeedHolder holder;

    public FeedAuthorImageListener(FeedHolder feedHolder, String authorName) {
        this.holder = feedHolder;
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
        // Success reverses the error state, so a reused holder recovers.
        this.holder.authorPlaceholderView.setVisibility(8);
        this.holder.authorImageView.setVisibility(0);
    }
}
