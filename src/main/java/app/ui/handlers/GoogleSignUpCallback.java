/*
 * Handles the server reply to a Google sign-up started from SignUpProfileFragment, with the same
 * steps as the Facebook handler. Analytics runs only when an activity exists, progress is hidden,
 * the session is updated only when a context exists, the sign-up type and token are reported, and
 * the thank-you page is shown. Errors hide the progress and show the message in a long toast.
 */
package app.ui.handlers;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

/**
 * Completes a Google sign-up in the same way as a Facebook sign-up, including the registration
 * tracking event, which is sent as a Facebook registration.
 */
public final class GoogleSignUpCallback implements CoreController.ParsedResponse {

    public final SignUpProfileFragment fragment;

    public GoogleSignUpCallback(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {

        UserModel userModel = (UserModel) response;

        // Without an activity the analytics call is skipped, but the rest of the success path
        // still runs.
        if (fragment.getActivity() != null) {

            QualeBexAnalytics qualeBexAnalytics = QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext());
            qualeBexAnalytics.trackUserRegisteredWithFacebook(fragment.getActivity(), userModel);

        }

        fragment.setProgressVisible(false);

        if(fragment.getContext() != null) fragment.session.updateSessionDetails(fragment, userModel, fragment.getContext());

        // userController derives the sign-up type from the fragment's signUpType field, and that
        // type is sent together with the newly registered user's token.
        fragment.signUpController.onTracking(fragment.userController.getSignUpType(fragment.signUpType), userModel.getToken());
        fragment.signUpController.showThankYouPage();

    }

    @Override
    public void onError(String message) {

        // Progress is hidden first so that the form is usable again while the toast is showing.
        fragment.setProgressVisible(false);
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();

    }
}
