/*
 * The first step of saving a profile edit. A successful update logs the server message, fills the
 * progress bar and asks userController for fresh user data. It passes itself to
 * UserProfileFetchCallback so the next step reaches the same fragment. A failed update hides
 * progress and shows the message.
 */
package app.ui.handlers;

import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.network.CoreController;

public final class UserProfileUpdateCallback implements CoreController.ParsedResponse {

    public final UserProfileFragment fragment;

    public UserProfileUpdateCallback(UserProfileFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {

        // The success reply is a plain message string, used here only for logging.
        String message = (String) response;
        Log.d(getClass().getSimpleName(), message);

        fragment.progressBar.setProgress(100);

        fragment.userController.getUpdatedUserData(new UserProfileFetchCallback(this));

    }

    @Override
    public void onError(String message) {

        Log.d("UpdateProfile", message);

        fragment.setProgressVisible(false);
        fragment.progressBar.setProgress(100);

        Log.d(getClass().getSimpleName(), message);
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
