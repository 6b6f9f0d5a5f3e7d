/*
 * Handles the avatar load result for a feed row that has no author name. The error placeholder is
 * built from an empty name, and success shows the image.
 */
package ui.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class FeedEmptyAuthorImageListener implements ImageLoader.ImageLoadListener {
    public final String authorName;
    public final FeedHolder holder;

    public FeedEmptyAuthorImageListener(FeedHolder feedHolder) {
        this.holder = feedHolder;
        // The name is fixed to the empty string at construction, so every placeholder this
        // listener sets comes from the same input.
        this.authorName = "";
    }

    @Override
    public final void onError() {
        // Sets the text, then hides the image and shows the placeholder, so exactly one of the two
        // is visible.
        this.holder.authorPlaceholderView.setText(UserUtils.getAuthorPlaceholder(this.authorName));
        this.holder.authorImageView.setVisibility(View.GONE);
        this.holder.authorPlaceholderView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        // Success only swaps visibility.
        this.holder.authorPlaceholderView.setVisibility(View.GONE);
        this.holder.authorImageView.setVisibility(View.VISIBLE);
    }
}
