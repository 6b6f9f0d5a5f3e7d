/*
 * Handles the avatar load result in a profile comment row. On failure it fills a placeholder from
 * the author name and shows it in place of the image. On success it shows the image and hides the
 * placeholder.
 */
package ui.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class FeedProfileCommentImageListener implements ImageLoader.ImageLoadListener {
    public final String authorName;
    public final FeedProfileCommentHolder holder;

    public FeedProfileCommentImageListener(FeedProfileCommentHolder feedProfileCommentHolder, String authorName) {
        this.holder = feedProfileCommentHolder;
        this.authorName = authorName;
    }

    @Override
    public final void onError() {
        // The text is filled before the placeholder becomes visible.
        this.holder.authorPlaceholderView.setText(UserUtils.getAuthorPlaceholder(this.authorName));
        // Only one view shows.
        this.holder.authorImageView.setVisibility(View.GONE);
        this.holder.authorPlaceholderView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        // Success only swaps visibility; the placeholder keeps whatever text it had.
        this.holder.authorPlaceholderView.setVisibility(View.GONE);
        this.holder.authorImageView.setVisibility(View.VISIBLE);
    }
}
