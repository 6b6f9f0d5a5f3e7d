/*
 * Hosts the profile fragments in one container and chooses the first one from the Intent. If
 * sign_up_type is present it shows the sign-up profile step; otherwise it shows
 * UserProfileFragment with every Intent extra as its arguments. Later fragments, such as the
 * thank-you page, replace the shown one through showFragment. Back presses and activity results
 * are routed by checking which fragment is currently in the container, so both depend on
 * getShownFragment. The result set in onSkipButton tells the caller, via the launcher, that the
 * sign-up step ended.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.fragments.ProfileThankYouFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.utils.FilePicker;

/**
 * The user's own profile: editing it (UserProfileFragment), or, in sign-up mode, the sign-up
 * profile step (SignUpProfileFragment) and the thank-you page that follows it. Picked photos,
 * camera shots and chosen avatars come back here and go to the shown fragment.
 */
public class ProfileActivity extends PermissionsActivity {

    /** Request code of SelectAvatarActivity. */
    public static final int SELECT_AVATAR_REQUEST = 103;

    /**
     * Opens the signed-in user's profile for editing.
     */
    public static void editProfile(Context context) {
        // profile.key true opens UserProfileFragment in profile (edit) mode; onBackPressed reads
        // that flag back from the fragment.
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("profile.key", true);
        context.startActivity(intent);
    }

    /**
     * Opens the sign-up profile step for the given sign-up type; the launcher's caller learns
     * when it ends.
     */
    public static void openProfile(Context context, String email, String signUpValue, String pin, SignActivity.SignUpType type, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("data.key", signUpValue);
        intent.putExtra("pin", pin);
        // The enum is passed by name. onCreate turns it back with valueOf, which throws
        // IllegalArgumentException on a name that is not an enum constant.
        intent.putExtra("sign_up_type", type.name());
        launcher.launch(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // After recreation the fragment manager restores the fragment that was shown. Adding one
        // again here would replace it with a fresh instance and lose its state.
        if (savedInstanceState != null)
            return;

        Intent intent = getIntent();
        // The presence of sign_up_type alone picks the sign-up step. Any other launch, including
        // editProfile, gets UserProfileFragment.
        if (intent.hasExtra("sign_up_type")) {
            showFragment(SignUpProfileFragment.newInstance(intent.getStringExtra("email"), intent.getStringExtra("data.key"),
                    intent.getStringExtra("pin"), SignActivity.SignUpType.valueOf(intent.getStringExtra("sign_up_type"))));
        } else {
            // getExtras() is null for an Intent with no extras, so an empty Bundle is used
            // instead.
            showUserProfileFragment(intent.getBooleanExtra("profile.key", false), intent.getExtras() != null ? intent.getExtras() : new Bundle());
        }
    }

    public void showUserProfileFragment(boolean profileMode, Bundle profileData) {
        // The arguments are a copy, so adding profile.key does not change the Bundle that was
        // passed in. The profileMode argument overrides any profile.key already in it.
        Bundle args = new Bundle(profileData);
        args.putBoolean("profile.key", profileMode);
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setArguments(args);
        showFragment(fragment);
    }

    /**
     * The account is created: thanks the user, who may go on to complete the profile (opened in
     * navigation mode) or skip.
     */
    public void showThankYouPage() {
        Bundle args = new Bundle();
        // The thank-you fragment is told to open the profile in navigation mode.
        args.putBoolean("navigation_key", true);
        ProfileThankYouFragment fragment = new ProfileThankYouFragment();
        fragment.setArguments(args);
        showFragment(fragment);
    }

    public void onSkipButton() {
        // RESULT_OK reaches the caller through the ActivityResultLauncher passed to openProfile.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * A completed sign-up, reported like a sign-in.
     */
    public void onTracking(String signUpType, String token) {
        ((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(1, 5, signUpType);
    }

    /**
     * Asks a user without an address to add one; confirming opens the address picker.
     */
    public void showEditAddressDialog() {
        // Dismissing does nothing. Confirming reaches the address picker only when
        // UserProfileFragment is the shown fragment.
        showDialog(ContextCompat.getDrawable(this, R.drawable.ic_permission_location),
                getString(R.string.profile_address_dialog_title),
                getString(R.string.profile_address_dialog_desc),
                getString(R.string.profile_address_dialog_confirm),
                getString(R.string.profile_dialog_not_now),
                new DialogActivity.DialogEventListener() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onConfirm() {
                        Fragment fragment = getShownFragment();
                        if (fragment instanceof UserProfileFragment)
                            ((UserProfileFragment) fragment).onLocationPicker();
                    }
                });
    }

    /**
     * Leaving the profile with unsaved changes asks first; leaving the profile opened after
     * sign-up asks first and goes to the main screen.
     */
    @Override
    public void onBackPressed() {
        // Only UserProfileFragment gets special handling on back; any other fragment goes straight
        // to the default back behaviour.
        Fragment fragment = getShownFragment();
        if (fragment instanceof UserProfileFragment) {
            UserProfileFragment profile = (UserProfileFragment) fragment;
            // Outside profile mode, as when the profile was opened after sign-up, the skip dialog
            // is shown on every back press, whether or not data changed. Its listener handles the
            // move to the main screen.
            if (!profile.profileMode) {
                showDialog(null, getString(R.string.profile_skip_title), getString(R.string.profile_skip_desc),
                        getString(R.string.profile_skip_confirm), getString(R.string.profile_exit_cancel),
                        new ProfileMainNavigationListener(this));
                return;
            }
            // In profile mode, the exit dialog appears only when the fragment reports changed
            // data; otherwise back closes normally.
            if (profile.isDataUpdated()) {
                showDialog(null, getString(R.string.profile_exit_title), getString(R.string.profile_exit_desc),
                        getString(R.string.profile_exit_confirm), getString(R.string.profile_exit_cancel),
                        new ProfileCloseListener(this));
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to whichever of the two fragments is shown; if neither is shown, the result
        // is dropped.
        Fragment fragment = getShownFragment();
        if (fragment instanceof UserProfileFragment) {
            UserProfileFragment profile = (UserProfileFragment) fragment;
            // For the photo picker and the avatar choice, a cancelled result reaches the fragment
            // as null data. A camera capture is forwarded only on RESULT_OK, and carries no data.
            if (requestCode == FilePicker.REQUEST_PHOTO_PICKER_ID)
                profile.photoPicker(resultCode == RESULT_OK ? data : null);
            else if (requestCode == FilePicker.REQUEST_CODE_CAPTURE_IMAGE && resultCode == RESULT_OK)
                profile.captureImage();
            else if (requestCode == SELECT_AVATAR_REQUEST)
                profile.selectAvatar(resultCode == RESULT_OK ? data : null);
        } else if (fragment instanceof SignUpProfileFragment) {
            SignUpProfileFragment signUp = (SignUpProfileFragment) fragment;
            if (requestCode == FilePicker.REQUEST_PHOTO_PICKER_ID)
                signUp.photoPicker(resultCode == RESULT_OK ? data : null);
            else if (requestCode == FilePicker.REQUEST_CODE_CAPTURE_IMAGE && resultCode == RESULT_OK)
                signUp.captureImage();
            else if (requestCode == SELECT_AVATAR_REQUEST)
                signUp.selectAvatar(resultCode == RESULT_OK ? data : null);
        }
    }

    private Fragment getShownFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.profile_fragment_container);
    }

    private void showFragment(Fragment fragment) {
        // commit() throws if called after the activity saved its state; onCreate calls this only
        // on a fresh start, before any state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.profile_fragment_container, fragment).commit();
    }
}
