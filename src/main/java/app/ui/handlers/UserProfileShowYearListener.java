/*
 * Tracks the show-year switch in changedFlags[1]: true while its state differs from
 * userModel.isShowYear(), false once it matches again, with updateConfirmButton called after each
 * change. Nothing is recorded while userModel is null.
 */
package app.ui.handlers;

import android.widget.CompoundButton;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class UserProfileShowYearListener implements CompoundButton.OnCheckedChangeListener {

    public final UserProfileFragment fragment;

    public UserProfileShowYearListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (fragment.userModel != null) {
            fragment.changedFlags[1] =
                    fragment.userModel.isShowYear() != isChecked;

            fragment.updateConfirmButton(fragment.changedFlags);
        }
    }

}
