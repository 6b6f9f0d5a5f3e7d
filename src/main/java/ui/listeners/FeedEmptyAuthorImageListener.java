package ui.listeners;

import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Same as the author image listener but with an empty name, for items that have no author name.
 */
public final class FeedEmptyAuthorImageListener implements ImageLoader.ImageLoadListener {
    public final String authorName;
    public final FeedHolder holder;

    public FeedEmptyAuthorImageListener(FeedHolder feedHolder) {
        this.holder = feedHolder;
        // The placeholder text then depends only on how getAuthorPlaceholder handles an empty
        // string.
        this.authorName = "";
    }

    @Override
    public final void onError() {
        String authorPlaceholder = UserUtils.getAuthorPlaceholder(this.authorName);
        this.holder.authorPlaceholderView.setText(authorPlaceholder);
        // 8 is GONE and 0 is VISIBLE.
        this.holder.authorImageView.setVisibility(8);
        this.holder.authorPlaceholderView.setVisibility(0);
    }

    @Override
    public final void onSuccess() {
        this.holder.authorPlaceholderView.setVisibility(8);
        this.holder.authorImageView.setVisibility(0);
    }
}
