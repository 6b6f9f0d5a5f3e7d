/*
 * Sets changedFlags[0] to whether the show-last-name switch now differs from the loaded userModel,
 * then lets updateConfirmButton react to the whole flag array; switching back clears the flag.
 * Events that arrive before userModel exists are ignored.
 */
package app.ui.handlers;

import android.widget.CompoundButton;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class UserProfileShowLastNameListener implements CompoundButton.OnCheckedChangeListener {

    public final UserProfileFragment fragment;

    public UserProfileShowLastNameListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (fragment.userModel != null) {
            fragment.changedFlags[0] =
                    fragment.userModel.isShowLastName() != isChecked;

            fragment.updateConfirmButton(fragment.changedFlags);
        }
    }

}
