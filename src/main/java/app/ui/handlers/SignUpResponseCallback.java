/*
 * Handles the reply to a username-and-password sign-up on SignUpProfileFragment. On success it
 * logs a user-pass login event and marks the analytics profile as a logged-in user. It then hides
 * progress, stores the user in the session, reports the sign-up type with the token and shows the
 * thank-you page. On failure it hides progress and shows the message.
 */
package app.ui.handlers;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

public final class SignUpResponseCallback implements CoreController.ParsedResponse {

    public final SignUpProfileFragment fragment;

    public SignUpResponseCallback(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {

        UserModel userModel = (UserModel) response;

        // Both analytics calls need the activity's application context, so they are skipped
        // together when the fragment has no activity.
        if (fragment.getActivity() != null) {

            QualeBexAnalytics qualeBexAnalytics = QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext());

            qualeBexAnalytics.trackUserLoggedInWithUserPass(userModel);
            qualeBexAnalytics.trackSubscribedProperties("loggedUser", "true");

        }

        fragment.setProgressVisible(false);

        // The session update is skipped without a context, while the tracking and thank-you steps
        // still run.
        if(fragment.getContext() != null) fragment.session.updateSessionDetails(fragment, userModel, fragment.getContext());

        fragment.signUpController.onTracking(fragment.userController.getSignUpType(fragment.signUpType), userModel.getToken());
        fragment.signUpController.showThankYouPage();

    }

    @Override
    public void onError(String message) {

        fragment.setProgressVisible(false);
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();

    }

}
