/*
 * Image-load listener for a comment author's picture. On success the image view is shown and the
 * holder's initials placeholder is hidden. On failure the placeholder is filled from the author's
 * name and shown, and the image view is removed from the layout. The two outcomes set the same two
 * views to opposite visibilities.
 */
package imageloading;

import android.view.View;
import android.widget.ImageView;

import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Shows a comment author's picture once it loads, or the author's initials when it can't be
 * loaded.
 */
public final class ProfilePictureLoadCallback implements ImageLoader.ImageLoadListener {

    public final CommentHolder holder;
    public final ImageView imageView;
    public final CommentAuthor author;

    public ProfilePictureLoadCallback(CommentHolder holder, ImageView imageView, CommentAuthor author) {
        this.holder = holder;
        this.imageView = imageView;
        this.author = author;
    }

    @Override
    public void onError() {
        holder.placeholderName.setText(UserUtils.getAuthorPlaceholder(author.getName()));
        holder.placeholderName.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        imageView.setVisibility(View.VISIBLE);
        holder.placeholderName.setVisibility(View.GONE);
    }
}
