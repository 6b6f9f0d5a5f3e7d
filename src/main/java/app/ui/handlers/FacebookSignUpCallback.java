/*
 * Finishes a social sign-up on SignUpProfileFragment once the server returns a UserModel. On
 * success it records a registration event, hides the progress indicator, stores the user in the
 * session, reports the sign-up type with the user's token and opens the thank-you page. On failure
 * it hides the progress and shows the server message. Every step reads its state straight from the
 * fragment's public fields.
 */
package app.ui.handlers;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

public final class FacebookSignUpCallback implements CoreController.ParsedResponse {

    public final SignUpProfileFragment fragment;

    public FacebookSignUpCallback(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {

        UserModel userModel = (UserModel) response;

        // Analytics needs the activity, so the event is skipped when the fragment has none, but
        // the later success steps still run.
        if (fragment.getActivity() != null) {

            QualeBexAnalytics qualeBexAnalytics = QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext());
            qualeBexAnalytics.trackUserRegisteredWithFacebook(fragment.getActivity(), userModel);

        }

        fragment.setProgressVisible(false);

        // Without a context the session update is skipped, yet tracking and the thank-you page
        // below still run, taking the token from the reply rather than from the session.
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
