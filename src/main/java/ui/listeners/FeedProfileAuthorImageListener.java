package ui.listeners;

import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Switches the profile author view between the loaded image and a placeholder made from the name.
 */
public final class FeedProfileAuthorImageListener implements ImageLoader.ImageLoadListener {
    public final String authorName;
    public final FeedProfileHolder holder;

    public FeedProfileAuthorImageListener(FeedProfileHolder feedProfileHolder, String authorName) {
        this.holder = feedProfileHolder;
        this.authorName = authorName;
    }

    @Override
    public final void onError() {
        String authorPlaceholder = UserUtils.getAuthorPlaceholder(this.authorName);
        this.holder.authorPlaceholderView.setText(authorPlaceholder);
        // 8 is GONE and 0 is VISIBLE, so only one of the two is shown.
        this.holder.authorImageView.setVisibility(8);
        this.holder.authorPlaceholderView.setVisibility(0);
    }

    @Override
    public final void onSuccess() {
        // Reverses the error state on success, so a reused holder shows the image.
        this.holder.authorPlaceholderView.setVisibility(8);
        this.holder.authorImageView.setVisibility(0);
    }
}
