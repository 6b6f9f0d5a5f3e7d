/*
 * Serves several screens with one click-listener class. clickType picks the action, and target is
 * cast to the type that action expects. 0 opens the follow-editing activity from settings, 1 shows
 * an avatar source dialog on the sign-up profile screen, 2 starts GPS location on the user
 * profile, and any other value ends the toolbar search. A target that does not match its clickType
 * fails with ClassCastException only when clicked.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.FilePicker;

//Click listener shared by several screens, the click type selects the action
public final class ProfileClickListener implements
        View.OnClickListener {

    /**
     * Click type identifier
     */
    public final int clickType;
    /**
     * Target class object
     */
    public final Object target;

    /**
     * Pair the target with clickType: SettingsFragment for 0, SignUpProfileFragment for 1,
     * UserProfileFragment for 2, CNToolbar for anything else.
     */
    public ProfileClickListener(final Object target, final int clickType){
        this.clickType = clickType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (clickType) {
            case 0:
                final SettingsFragment settingsFragment = (SettingsFragment) this.target;
                // A detached fragment has no context, and then the click does nothing.
                if (settingsFragment.getContext() != null) {
                    EditUserFollowActivity.start(settingsFragment.getContext());
                }
                break;
            case 1 : {
                final SignUpProfileFragment profileFragment = (SignUpProfileFragment) this.target;
                // The FilePicker is created on the first click and kept on the fragment for later
                // clicks. The cast requires the host activity to be a ProfileActivity.
                if (profileFragment.filePicker == null) {
                    profileFragment.filePicker = new FilePicker((ProfileActivity) profileFragment.getActivity(),profileFragment);
                }
                // The position the dialog listener receives follows this order: avatar, camera,
                // library, cancel.
                CharSequence[] items = {
                        profileFragment.getString(R.string.choose_avatar),
                        profileFragment.getString(R.string.take_photo),
                        profileFragment.getString(R.string.choose_photo_from_lib),
                        profileFragment.getString(R.string.cancel),
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(profileFragment.getContext());
                builder.setTitle(R.string.content_add_new_media);
                builder.setItems(items,
                        new SignUpAvatarDialogListener(profileFragment));
                builder.show();
                break;
            }
            case 2:
                ((UserProfileFragment) target).onGpsLocation();
                break;
            // Catches every clickType other than 0, 1 and 2.
            default : {
                ((CNToolbar) this.target).endSearch();
                break;
            }
        }
    }
}
