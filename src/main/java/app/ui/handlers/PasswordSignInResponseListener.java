/*
 * Handles the server's reply to a password sign-in made from SignInWithPasswordFragment. On
 * success it records analytics if the fragment still has an activity, hides the progress overlay,
 * and stores the session through the fragment's userController. It then reports the sign-in and
 * finishes the sign flow. On error it hides the overlay and either redirects to sign-up or shows
 * the message in a toast.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.network.CoreController;

public final class PasswordSignInResponseListener implements CoreController.ParsedResponse<UserModel> {

    public final SignInWithPasswordFragment fragment;

    public PasswordSignInResponseListener(SignInWithPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserModel userModel) {
        // Analytics need the activity's application context, so they are skipped when the fragment
        // has no activity; the rest of the success path still runs.
        if (fragment.getActivity() != null) {
            QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext());
            analytics.trackUserLoggedInWithUserPass(userModel);
            analytics.trackSubscribedProperties("loggedUser", "true");
        }
        fragment.progressContainer.setVisibility(View.GONE);
        // Session details are stored before the tracking and completion calls that follow, and
        // that order is kept.
        fragment.userController.updateSessionDetails(fragment, userModel, fragment.progressContainer.getContext());
        // The tracked type is whatever userController returns for SignUpType.MSISDN, paired with
        // the token from the user returned by the server.
        fragment.signEventListener.onSignInTracking(fragment.userController.getSignUpType(SignActivity.SignUpType.MSISDN), userModel.getToken());
        fragment.signEventListener.onComplete();
    }

    @Override
    public void onError(String errorMessage) {
        // The overlay is hidden first on every error, whichever branch follows.
        fragment.progressContainer.setVisibility(View.GONE);
        // An unknown user is sent to sign up
        if (errorMessage.equalsIgnoreCase(UserController.USER_NOT_REGISTERED)) {
            // The match against USER_NOT_REGISTERED ignores case, and errorMessage must not be
            // null because equalsIgnoreCase is called on it.
            fragment.signEventListener.signUp();
        } else {
            // As in onSuccess, the progress container's context stands in for a detached fragment's.
            Toast.makeText(fragment.progressContainer.getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }
}
