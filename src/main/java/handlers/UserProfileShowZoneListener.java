package handlers;

import android.widget.CompoundButton;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Tracks the "hide zone" switch: flag 2 is set while it differs from the stored profile.
 */
public final class UserProfileShowZoneListener implements CompoundButton.OnCheckedChangeListener {

    public final UserProfileFragment fragment;

    public UserProfileShowZoneListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (fragment.userModel != null) {
            fragment.changedFlags[2] =
                    fragment.userModel.isHideZone() != isChecked;

            fragment.updateConfirmButton(fragment.changedFlags);
        }
    }

}
