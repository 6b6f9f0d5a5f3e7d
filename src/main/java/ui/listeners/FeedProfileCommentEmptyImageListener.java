/*
 * Handles the avatar load result in a profile comment row where no author name is given. The error
 * placeholder is built from an empty name, and success shows the image instead.
 */
package ui.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class FeedProfileCommentEmptyImageListener implements ImageLoader.ImageLoadListener {
    public final FeedProfileCommentHolder holder;

    public FeedProfileCommentEmptyImageListener(FeedProfileCommentHolder feedProfileCommentHolder) {
        this.holder = feedProfileCommentHolder;
    }

    @Override
    public final void onError() {
        // The name passed in is always the empty string. Its text is set before the view becomes
        // visible.
        this.holder.authorPlaceholderView.setText(UserUtils.getAuthorPlaceholder(""));
        // Exactly one view is visible.
        this.holder.authorImageView.setVisibility(View.GONE);
        this.holder.authorPlaceholderView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        // Success only swaps which view is visible and leaves the placeholder text alone.
        this.holder.authorPlaceholderView.setVisibility(View.GONE);
        this.holder.authorImageView.setVisibility(View.VISIBLE);
    }
}
