/*
 * Switches the settings screen between the loaded avatar and a text placeholder, depending on how
 * the image load ended. On failure it builds the placeholder from the current user's display name,
 * passing "" when that name is null, and shows it in place of the image. On success it shows the
 * image and hides the placeholder.
 */
package app.ui.handlers;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public final class SettingsAvatarListener implements ImageLoader.ImageLoadListener {
    public final SettingsFragment fragment;

    public SettingsAvatarListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onError() {
        String authorPlaceholder = UserUtils.getAuthorPlaceholder(fragment.userController.getUser().getDisplayName() != null
                ? fragment.userController.getUser().getDisplayName() : "");
        fragment.avatarPlaceholder.setText(authorPlaceholder);
        fragment.avatarPlaceholder.setVisibility(View.VISIBLE);
        fragment.avatarImage.setVisibility(View.GONE);
    }

    @Override
    public final void onSuccess() {
        fragment.avatarImage.setVisibility(View.VISIBLE);
        fragment.avatarPlaceholder.setVisibility(View.GONE);
    }
}
