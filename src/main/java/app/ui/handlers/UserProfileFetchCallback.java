/*
 * Receives the reloaded user after UserProfileUpdateCallback has saved a profile edit, and reaches
 * the fragment through that callback's fragment field. On success it sends a web analytics event
 * outside profile mode, hides progress and stores the user in the session. It then closes the
 * screen, first opening MainActivity unless the fragment is in profile mode. On failure it logs
 * the message, hides progress, fills the progress bar and shows a short toast.
 */
package app.ui.handlers;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.network.CoreController;

public final class UserProfileFetchCallback implements CoreController.ParsedResponse {

    public final UserProfileUpdateCallback callback;

    public UserProfileFetchCallback(UserProfileUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object response) {

        UserModel userModel = (UserModel) response;

        // A null user ends the handler silently and leaves the progress indicator as it was.
        if (userModel != null) {

            if (callback.fragment.getContext() != null) {
                if (!callback.fragment.profileMode) {

                    QualeBexWebAnalytics qualeBexAnalytics = ((MainAppLauncher) callback.fragment.getContext().getApplicationContext()).getAnalytics();

                    // The first argument is 1 outside navigation mode and 0 inside it. The event
                    // carries the type of the user already in the session, which is read before
                    // the session is updated below.
                    qualeBexAnalytics.trackEvent(
                            !callback.fragment.navigationMode ? 1 : 0,
                            9,
                            callback.fragment.session.getUser().getType()
                    );
                }

            }

            callback.fragment.setProgressVisible(false);

            // Unlike the analytics step, this runs even when getContext() is null and passes that
            // context on.
            callback.fragment.session.updateSessionDetails(callback.fragment, userModel, callback.fragment.getContext());

            if (callback.fragment.getActivity() != null) {

                if (!callback.fragment.profileMode) {
                    Intent intent = new Intent(callback.fragment.getContext(), MainActivity.class);
                    callback.fragment.startActivity(intent);
                }

                // The activity is finished in both modes; MainActivity is started before it only
                // outside profile mode.
                callback.fragment.getActivity().finish();
            }

        }

    }

    @Override
    public void onError(String message) {

        Log.d("GetUserProfile", message);

        callback.fragment.setProgressVisible(false);
        callback.fragment.progressBar.setProgress(100);

        Log.d(getClass().getSimpleName(), message);

        Toast.makeText(callback.fragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }

}
