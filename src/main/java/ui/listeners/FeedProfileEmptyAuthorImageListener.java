package ui.listeners;

import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Profile author image listener for entries with no author name; its placeholder comes from an
 * empty string.
 */
public final class FeedProfileEmptyAuthorImageListener implements ImageLoader.ImageLoadListener {
    public final String authorName;
    public final FeedProfileHolder holder;

    public FeedProfileEmptyAuthorImageListener(FeedProfileHolder feedProfileHolder) {
        this.holder = feedProfileHolder;
        this.authorName = "";
    }

    @Override
    public final void onError() {
        String authorPlaceholder = UserUtils.getAuthorPlaceholder(this.authorName);
        this.holder.authorPlaceholderView.setText(authorPlaceholder);
        // 8 is GONE and 0 is VISIBLE, so only the placeholder stays visible.
        this.holder.authorImageView.setVisibility(8);
        this.holder.authorPlaceholderView.setVisibility(0);
    }

    @Override
    public final void onSuccess() {
        // Success brings back the image and hides the placeholder.
        this.holder.authorPlaceholderView.setVisibility(8);
        this.holder.authorImageView.setVisibility(0);
    }
}
