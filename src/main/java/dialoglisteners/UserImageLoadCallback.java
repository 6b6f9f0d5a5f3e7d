/*
 * Switches the views around the comment input's user picture once the image loader reports back.
 * Both outcomes hide the empty and generic placeholders and keep the picture view visible. They
 * differ only in the name placeholder: it is hidden on success, and on failure it is filled with
 * initials taken from the user's display name and shown.
 */
package dialoglisteners;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The signed-in user's picture beside the comment input: shown once loaded, else the user's
 * initials take its place.
 */
public final class UserImageLoadCallback implements ImageLoader.ImageLoadListener {

    public final AppCompatImageView picture;
    public final AppCompatImageView placeholderEmpty;
    public final ImageView placeholder;
    public final QualeBexTextView placeholderName;
    public final UserModel user;

    public UserImageLoadCallback(AppCompatImageView picture, AppCompatImageView placeholderEmpty, ImageView placeholder, QualeBexTextView placeholderName, UserModel user) {
        this.picture = picture;
        this.placeholderEmpty = placeholderEmpty;
        this.placeholder = placeholder;
        this.placeholderName = placeholderName;
        this.user = user;
    }

    @Override
    public void onSuccess() {
        // On success only the loaded picture remains, so initials left by an earlier failed load
        // are hidden again.
        picture.setVisibility(View.VISIBLE);
        placeholderName.setVisibility(View.GONE);
        placeholderEmpty.setVisibility(View.GONE);
        placeholder.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // The initials text is built from the display name by UserUtils.getAuthorPlaceholder.
        // Unlike the two placeholder images, the picture view stays visible on this path.
        placeholderName.setText(UserUtils.getAuthorPlaceholder(user.getDisplayName()));
        placeholderName.setVisibility(View.VISIBLE);
        picture.setVisibility(View.VISIBLE);
        placeholderEmpty.setVisibility(View.GONE);
        placeholder.setVisibility(View.GONE);
    }
}
