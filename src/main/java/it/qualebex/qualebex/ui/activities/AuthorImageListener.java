/*
 * Switches a user row between the loaded avatar image and a text placeholder, depending on how the
 * image load ends.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;

import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class AuthorImageListener implements ImageLoader.ImageLoadListener {

    public final UsersListActivity.UsersListAdapter.UserItemHolder holder;
    public final User           user;

    public AuthorImageListener(final UsersListActivity.UsersListAdapter.UserItemHolder holder, final User user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onSuccess() {
        this.holder.placeholderText.setVisibility(View.GONE);
        this.holder.avatarImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        // On failure the placeholder is built from the user's name and the image view is hidden,
        // so the row shows initials and never an empty image.
        final String initials = UserUtils.getAuthorPlaceholder(user.getName());
        this.holder.placeholderText.setText(initials);
        this.holder.placeholderText.setVisibility(View.VISIBLE);
        this.holder.avatarImage.setVisibility(View.GONE);
    }
}
