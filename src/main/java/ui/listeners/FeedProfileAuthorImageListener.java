/*
 * Handles the avatar load result in a profile feed row. On failure it shows a placeholder built
 * from the author name instead of the image. On success it shows the image and hides the
 * placeholder.
 */
package ui.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class FeedProfileAuthorImageListener implements ImageLoader.ImageLoadListener {
    public final String authorName;
    public final FeedProfileHolder holder;

    public FeedProfileAuthorImageListener(FeedProfileHolder feedProfileHolder, String authorName) {
        this.holder = feedProfileHolder;
        this.authorName = authorName;
    }

    @Override
    public final void onError() {
        // The placeholder text is set before the placeholder becomes visible.
        this.holder.authorPlaceholderView.setText(UserUtils.getAuthorPlaceholder(this.authorName));
        // Only one of the two is shown.
        this.holder.authorImageView.setVisibility(View.GONE);
        this.holder.authorPlaceholderView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        // Success changes only visibility; the placeholder's earlier text stays.
        this.holder.authorPlaceholderView.setVisibility(View.GONE);
        this.holder.authorImageView.setVisibility(View.VISIBLE);
    }
}
