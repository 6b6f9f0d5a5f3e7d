/*
 * Handles the result of loading a feed author's avatar. On failure it shows a text placeholder
 * built from the author name in place of the image. On success it shows the image and hides the
 * placeholder.
 */
package ui.listeners;

import android.view.View;

import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class FeedAuthorImageListener implements ImageLoader.ImageLoadListener {
    public final String authorName;
    public final FeedHolder holder;

    public FeedAuthorImageListener(FeedHolder feedHolder, String authorName) {
        this.holder = feedHolder;
        this.authorName = authorName;
    }

    @Override
    public final void onError() {
        // The placeholder text is set before its view is made visible, so it is already filled
        // when it appears.
        this.holder.authorPlaceholderView.setText(UserUtils.getAuthorPlaceholder(this.authorName));
        // Exactly one of the two views is shown.
        this.holder.authorImageView.setVisibility(View.GONE);
        this.holder.authorPlaceholderView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSuccess() {
        // Success leaves the placeholder's text as it is and only swaps which view is visible.
        this.holder.authorPlaceholderView.setVisibility(View.GONE);
        this.holder.authorImageView.setVisibility(View.VISIBLE);
    }
}
