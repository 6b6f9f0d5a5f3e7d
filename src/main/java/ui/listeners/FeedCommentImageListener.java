/*
 * Handles the result of loading a comment author's avatar in a feed comment row. A failed load
 * replaces the image with a text placeholder built from the author name. A successful load shows
 * the image and hides the placeholder.
 */
package ui.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class FeedCommentImageListener implements ImageLoader.ImageLoadListener {
    public final String authorName;
    public final FeedCommentHolder holder;

    public FeedCommentImageListener(FeedCommentHolder feedCommentHolder, String authorName) {
        this.holder = feedCommentHolder;
        this.authorName = authorName;
    }

    @Override
    public final void onError() {
        // The placeholder text is filled before the view is shown.
        this.holder.authorPlaceholderView.setText(UserUtils.getAuthorPlaceholder(this.authorName));
        // Exactly one of the two views is shown.
        this.holder.authorImageView.setVisibility(View.GONE);
        this.holder.authorPlaceholderView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        // Success changes only visibility; the placeholder keeps any text set earlier.
        this.holder.authorPlaceholderView.setVisibility(View.GONE);
        this.holder.authorImageView.setVisibility(View.VISIBLE);
    }
}
