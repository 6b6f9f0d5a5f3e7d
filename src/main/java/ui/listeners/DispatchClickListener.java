/*
 * Click listener that dispatches on a type fixed at construction and casts target to a different
 * screen object for each type. Type 0 forwards the click to a feed holder's clickable view, 1
 * opens profile editing from settings, 2 validates and submits the sign-up profile form, 3 opens
 * account deletion, and any other value handles a toolbar's clear-or-close search button. The
 * sign-up path checks its fields in a fixed order and stops at the first gap. It then chooses
 * among Facebook, Google and other sign-up, each with or without a profile image.
 */
package ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.HashMap;
import java.util.Objects;

import app.ui.handlers.SignUpUploadCallback;
import app.ui.handlers.SignUpResponseCallback;
import app.ui.handlers.FacebookSignUpCallback;
import app.ui.handlers.GoogleSignUpCallback;

public final class DispatchClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public DispatchClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // Target is a FeedProfileCommentHolder.
            case 0:
                ((FeedProfileCommentHolder) this.target).clickableView.callOnClick();
                return;
            case 1:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                // A fragment with no context gets no analytics and no editor; the click is
                // ignored.
                if (settingsFragment.getContext() != null) {
                    ((MainAppLauncher) settingsFragment.getContext().getApplicationContext()).getAnalytics().trackScreen("Content Manager");
                    // Opens the profile editor with the fragment's context.
                    ProfileActivity.editProfile(settingsFragment.getContext());
                    return;
                }
                return;
            case 2:
                SignUpProfileFragment signUpProfileFragment = (SignUpProfileFragment) this.target;
                // Text inputs are checked in the order first name, last name, location. The first
                // empty one shows its own message and stops the click. For example, empty first
                // and last names show only the first-name message.
                if (signUpProfileFragment.firstNameInput.getText() == null || signUpProfileFragment.firstNameInput.getText().toString().isEmpty()) {
                    Toast.makeText(signUpProfileFragment.getContext(), R.string.name_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (signUpProfileFragment.lastNameInput.getText() == null || signUpProfileFragment.lastNameInput.getText().toString().isEmpty()) {
                    Toast.makeText(signUpProfileFragment.getContext(), R.string.surname_empty, Toast.LENGTH_SHORT).show();
                    return;
                } else if (signUpProfileFragment.locationInput.getText() == null || signUpProfileFragment.locationInput.getText().toString().isEmpty()) {
                    Toast.makeText(signUpProfileFragment.getContext(), signUpProfileFragment.getString(R.string.new_content_location_missing), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // City, birth date and gender come from fragment fields rather than inputs. If
                    // any of them is null or empty, the click returns without a message.
                    String city = signUpProfileFragment.city;
                    if (city != null && !city.isEmpty()) {
                        String birthDate = signUpProfileFragment.birthDate;
                        if (birthDate != null && !birthDate.isEmpty()) {
                            String gender = signUpProfileFragment.gender;
                            if (gender != null && !gender.isEmpty()) {
                                // The keyboard is hidden before any request starts; keyboardUtil
                                // may be null, so it is checked first.
                                KeyboardUtil keyboardUtil = signUpProfileFragment.keyboardUtil;
                                if (keyboardUtil != null) {
                                    keyboardUtil.hideKeyboard();
                                }
                                // Facebook sign-up needs the current Facebook access token. If
                                // there is no token, neither branch sends anything.
                                if (signUpProfileFragment.signUpType == SignActivity.SignUpType.FACEBOOK) {
                                    // With a profile image, one request both signs up and uploads.
                                    // It carries the common parameters from buildSignUpParams,
                                    // with the token added under "value".
                                    if (signUpProfileFragment.imagePath != null) {
                                        HashMap<String, String> params = signUpProfileFragment.buildSignUpParams();
                                        // One-element array handed to the upload callback, giving
                                        // it a mutable slot.
                                        String[] resultHolder = new String[1];
                                        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
                                        if (currentAccessToken != null) {
                                            params.put("value", currentAccessToken.getToken());
                                            // The upload variants wrap the type-specific callback
                                            // (Facebook here) in SignUpUploadCallback. The
                                            // no-image calls pass that callback directly.
                                            signUpProfileFragment.userController.signUpAndUpload(signUpProfileFragment, params, new SignUpUploadCallback(signUpProfileFragment, resultHolder, new FacebookSignUpCallback(signUpProfileFragment)));
                                            return;
                                        }
                                        return;
                                    }
                                    // Without an image, the progress indicator is shown first. The
                                    // Facebook sign-up call then carries the token, nickname,
                                    // names, the province looked up for the city, city, birth
                                    // date, gender and the terms flag.
                                    signUpProfileFragment.setProgressVisible(true);
                                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                                    if (accessToken != null) {
                                        signUpProfileFragment.userController.signupWithFacebook(accessToken.getToken(), signUpProfileFragment.nickname, signUpProfileFragment.firstNameInput.getText().toString(), signUpProfileFragment.lastNameInput.getText().toString(), signUpProfileFragment.locationHelper.getProvinceForCity(signUpProfileFragment.city), signUpProfileFragment.city, signUpProfileFragment.birthDate, signUpProfileFragment.gender, signUpProfileFragment.acceptedTerms, new FacebookSignUpCallback(signUpProfileFragment));
                                        return;
                                    }
                                    return;
                                } else if (signUpProfileFragment.signUpType == SignActivity.SignUpType.GOOGLE) {
                                    if (signUpProfileFragment.imagePath != null) {
                                        HashMap<String, String> params = signUpProfileFragment.buildSignUpParams();
                                        String[] resultHolder = new String[1];
                                        // The stored Google token goes under "value", as the
                                        // Facebook token does.
                                        params.put("value", signUpProfileFragment.googleToken);
                                        signUpProfileFragment.userController.signUpAndUpload(signUpProfileFragment, params, new SignUpUploadCallback(signUpProfileFragment, resultHolder, new GoogleSignUpCallback(signUpProfileFragment)));
                                        return;
                                    }
                                    signUpProfileFragment.setProgressVisible(true);
                                    signUpProfileFragment.userController.signupWithGoogle(signUpProfileFragment.googleToken, signUpProfileFragment.nickname, signUpProfileFragment.firstNameInput.getText().toString(), signUpProfileFragment.lastNameInput.getText().toString(), signUpProfileFragment.locationHelper.getProvinceForCity(signUpProfileFragment.city), signUpProfileFragment.city, signUpProfileFragment.birthDate, signUpProfileFragment.gender, signUpProfileFragment.acceptedTerms, new GoogleSignUpCallback(signUpProfileFragment));
                                    return;
                                } else if (signUpProfileFragment.imagePath != null) {
                                    HashMap<String, String> params = signUpProfileFragment.buildSignUpParams();
                                    params.put("pin", signUpProfileFragment.pin);
                                    params.put("value", signUpProfileFragment.signUpValue);
                                    String[] resultHolder = new String[1];
                                    signUpProfileFragment.userController.signUpAndUpload(signUpProfileFragment, params, new SignUpUploadCallback(signUpProfileFragment, resultHolder, new SignUpResponseCallback(signUpProfileFragment)));
                                    return;
                                } else {
                                    // Without an image, signUp gets the type mapped by the
                                    // controller's getSignUpType, then the value, pin and form
                                    // fields, in the order shown.
                                    signUpProfileFragment.setProgressVisible(true);
                                    UserController userController = signUpProfileFragment.userController;
                                    userController.signUp(userController.getSignUpType(signUpProfileFragment.signUpType), signUpProfileFragment.signUpValue, signUpProfileFragment.pin, signUpProfileFragment.firstNameInput.getText().toString(), signUpProfileFragment.lastNameInput.getText().toString(), signUpProfileFragment.locationHelper.getProvinceForCity(signUpProfileFragment.city), signUpProfileFragment.city, signUpProfileFragment.birthDate, signUpProfileFragment.gender, signUpProfileFragment.nickname, signUpProfileFragment.acceptedTerms, new SignUpResponseCallback(signUpProfileFragment));
                                    return;
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
            case 3:
                // Target is the user profile fragment; the fragment's own context starts the
                // delete-account activity.
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.target;
                Objects.requireNonNull(userProfileFragment);
                userProfileFragment.startActivity(new Intent(userProfileFragment.getContext(), DeleteAccountActivity.class));
                return;
            default:
                // Toolbar search button: a first tap on text such as "abc" only clears it, and a
                // tap on an already empty input ends the search.
                CNToolbar toolbar = (CNToolbar) this.target;
                if (toolbar.searchInput.getText() != null && toolbar.searchInput.getText().length() != 0) {
                    toolbar.searchInput.setText("");
                    return;
                } else {
                    toolbar.endSearch();
                    return;
                }
        }
    }
}
