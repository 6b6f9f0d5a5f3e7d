/*
 * Completes an email sign-in or routes a failure. On success it logs the login to analytics, hides
 * progress, stores the session through userController, reports sign-in tracking with the sign-up
 * type and token, and then signals onComplete. On error it hides progress and either switches to
 * sign-up when the message equals USER_NOT_REGISTERED, ignoring case, or shows the message in a
 * toast.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.network.CoreController;

public final class SignInResponseHandler implements CoreController.ParsedResponse {
    public final SignInWithEmailFragment fragment;

    public SignInResponseHandler(SignInWithEmailFragment signInWithEmailFragment) {
        this.fragment = signInWithEmailFragment;
    }

    @Override
    public final void onError(String message) {
        fragment.progressContainer.setVisibility(View.GONE);
        // An unregistered user is sent to the sign-up flow instead of seeing an error.
        if (message.equalsIgnoreCase(UserController.USER_NOT_REGISTERED)) {
            fragment.signEventListener.signUp();
        } else {
            Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onSuccess(Object response) {
        UserModel model = (UserModel) response;
        // Analytics needs the application context, so tracking is skipped when the fragment is
        // detached; the session update below still runs.
        if (fragment.getActivity() != null) {
            QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext());
            analytics.trackUserLoggedInWithUserPass(model);
            analytics.trackSubscribedProperties("loggedUser", "true");
        }
        fragment.progressContainer.setVisibility(View.GONE);
        // The session is stored before the tracking and completion callbacks are called.
        fragment.userController.updateSessionDetails(fragment, model, fragment.progressContainer.getContext());
        fragment.signEventListener.onSignInTracking(fragment.userController.getSignUpType(SignActivity.SignUpType.EMAIL), model.getToken());
        fragment.signEventListener.onComplete();
    }
}
