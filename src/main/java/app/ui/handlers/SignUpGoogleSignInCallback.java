/*
 * Handles the Google sign-in activity result for the sign-up form. On RESULT_OK it reads the
 * signed-in account from the result intent, stores its ID token in the fragment, and fills the
 * email, the name fields and the profile image. A failed sign-in surfaces as an ApiException that
 * is only logged with its status code, so the form and the progress bar stay as they were. Any
 * other result code is ignored.
 */
package app.ui.handlers;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

public final class SignUpGoogleSignInCallback implements ActivityResultCallback {

    public final SignUpProfileFragment fragment;

    public SignUpGoogleSignInCallback(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(activityResult.getData());

            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                // A null account ends handling here without touching the progress bar.
                if (account == null) {
                    return;
                }

                fragment.googleToken = account.getIdToken();
                fragment.emailInput.setText(account.getEmail());

                if (account.getDisplayName() != null) {
                    try {
                        // The name is split on single spaces and only the first two pieces are
                        // used. "Ada Lovelace King" gives Ada and Lovelace. A double space, as in
                        // "Ada  Lovelace", yields an empty second piece and so an empty last name.
                        String[] parts = account.getDisplayName().split(" ");

                        if (parts.length > 1) {
                            fragment.firstNameInput.setText(parts[0]);
                            fragment.lastNameInput.setText(parts[1]);
                        } else {
                            fragment.firstNameInput.setText(account.getDisplayName());
                        }
                    } catch (Exception e) {
                        fragment.firstNameInput.setText(account.getDisplayName());
                    }

                    // Fields filled from the account are locked, and a field left empty stays
                    // editable. When the display name is one word, the last name field keeps
                    // whatever it held before, and that text decides whether it stays enabled.
                    fragment.firstNameInput.setEnabled(fragment.firstNameInput.getText().toString().isEmpty());
                    fragment.lastNameInput.setEnabled(fragment.lastNameInput.getText().toString().isEmpty());
                }

                if (account.getPhotoUrl() != null) {
                    // The image path returned by the loader is kept in the fragment; the progress
                    // bar is hidden whether or not the account has a photo.
                    fragment.imagePath = ImageLoader.loadUrlToFileWithMask(account.getPhotoUrl().toString(),
                            R.drawable.placeholder_mask_80, R.drawable.default_user, (ImageViewWithMask) fragment.profileImage);

                    fragment.progressBar.setVisibility(View.GONE);
                } else {
                    fragment.progressBar.setVisibility(View.GONE);
                }
            } catch (ApiException e) {
                Log.e(fragment.getClass().getSimpleName(), "signInResult:failed code= " + e.getStatusCode());
            }
        }
    }

}
