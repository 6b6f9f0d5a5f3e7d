/*
 * Follows a multipart upload of UserProfileFragment's edits through the upload service's
 * callbacks. Progress moves the fragment's bar, and a failed request or a success=false reply
 * shows a toast and sets the failed flag. The completion step then reloads the user, updates the
 * session and closes the screen. The flag carries the outcome from onSuccess or onError into
 * onCompleted, so those callbacks must run first. Nothing here clears the flag, so one observer
 * serves one upload.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.network.CoreController;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observes the profile upload: it shows progress, reports failures and, after a saved profile,
 * reloads the user.
 */
public final class UserProfileUploadObserver implements RequestObserverDelegate {

    public final UserProfileFragment fragment;
    /**
     * Set when the upload failed or the server answered success false; the screen then stays with
     * the edit.
     */
    public boolean failed;

    public UserProfileUploadObserver(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The bar update is posted to the UI thread, and the context is cast to ProfileActivity, so
     * the observer must be registered from that activity.
     */
    @Override
    public void onProgress(@NotNull Context context, @NotNull UploadInfo uploadInfo) {

        ((ProfileActivity) context).runOnUiThread(() -> fragment.progressBar.setProgress(uploadInfo.getProgressPercent()));

    }

    @Override
    public void onSuccess(@NotNull Context context, @NotNull UploadInfo uploadInfo, @NotNull ServerResponse serverResponse) {

        Log.d(getClass().getSimpleName(), serverResponse.getBodyString());

        try {

            // Only an explicit "false" in success marks a failure; a missing or other value leaves
            // failed unset, so onCompleted goes on to reload the user. The toast text comes from
            // the code field.
            JSONObject jsonObject = new JSONObject(serverResponse.getBodyString());

            String success = jsonObject.optString("success");
            String message = jsonObject.optString("code");

            if(success.equalsIgnoreCase("false")){

                failed = true;
                fragment.setProgressVisible(false);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();

            }

        } catch (JSONException e) {

            // A body that is not JSON hides the progress and shows a generic error but does not
            // set failed, so the reload in onCompleted still runs.
            fragment.setProgressVisible(false);
            Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void onError(@NotNull Context context, @NotNull UploadInfo uploadInfo, @NotNull Throwable exception) {
        // Setting failed here stops onCompleted from reloading the user.
        failed = true;
        fragment.setProgressVisible(false);
        Toast.makeText(context, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The completion step also runs after a failed upload; the user data is reloaded only after a
     * saved profile.
     */
    @Override
    public void onCompleted(@NotNull Context context, @NotNull UploadInfo uploadInfo) {

        if (failed) return;

        // The reload runs asynchronously. Its success stores the user in the session with the
        // context given to onCompleted, and only then hides progress.
        fragment.userController.getUpdatedUserData(new CoreController.ParsedResponse() {

            @Override
            public void onSuccess(Object response) {

                UserModel userModel = (UserModel) response;

                if (userModel != null) {

                    fragment.session.updateSessionDetails(fragment, userModel, context);

                    fragment.setProgressVisible(false);

                    // The screen closes only while the fragment still has an activity. Outside
                    // profile mode MainActivity is opened before finishing; in profile mode the
                    // activity just finishes.
                    if(fragment.getActivity() != null){

                        if(!fragment.profileMode){
                            Intent intent = new Intent(fragment.getContext(), MainActivity.class);
                            fragment.startActivity(intent);
                        }

                        fragment.getActivity().finish();
                    }
                }
            }

            @Override
            public void onError(String message) {

                Log.d("GetUserProfile", message);

                fragment.setProgressVisible(false);
                // On a reload error the bar is filled and hidden, and the screen stays open.
                fragment.progressBar.setProgress(100);

                Log.d(getClass().getSimpleName(), message);

                Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();

            }

        });

    }

    @Override
    public void onCompletedWhileNotObserving() {

    }

}
