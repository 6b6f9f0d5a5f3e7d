/*
 * Handles the avatar load result in a profile feed row with no author name. On failure a
 * placeholder built from an empty name replaces the image. On success the image is shown and the
 * placeholder hidden.
 */
package ui.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class FeedProfileEmptyAuthorImageListener implements ImageLoader.ImageLoadListener {
    public final String authorName;
    public final FeedProfileHolder holder;

    public FeedProfileEmptyAuthorImageListener(FeedProfileHolder feedProfileHolder) {
        this.holder = feedProfileHolder;
        // Fixed to the empty string, so every error placeholder this listener sets is built from
        // the same input.
        this.authorName = "";
    }

    @Override
    public final void onError() {
        // The text is set before the switch of visibility, so the placeholder is filled when it
        // appears.
        this.holder.authorPlaceholderView.setText(UserUtils.getAuthorPlaceholder(this.authorName));
        // Only the placeholder stays visible.
        this.holder.authorImageView.setVisibility(View.GONE);
        this.holder.authorPlaceholderView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        // Success changes only visibility, leaving the placeholder text as it was.
        this.holder.authorPlaceholderView.setVisibility(View.GONE);
        this.holder.authorImageView.setVisibility(View.VISIBLE);
    }
}
