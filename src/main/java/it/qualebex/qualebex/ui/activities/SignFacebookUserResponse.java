/*
 * Handles the backend reply to a Facebook sign-in and reaches SignActivity through the
 * SignFacebookLoginCallback that started it. A returned user is tracked in analytics, stored in
 * the session and saved as a Facebook sign-in; then the progress is hidden and onComplete runs.
 * The error USER_NOT_REGISTERED opens ProfileActivity for registration instead, and any other
 * error hides the progress and shows its text.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class SignFacebookUserResponse implements CoreController.ParsedResponse {
    public final SignFacebookLoginCallback loginCallback;

    @Override
    public final void onSuccess(Object object) {
        UserModel resp = (UserModel) object;
        // A null user is ignored on this path.
        if( resp != null ) {
            QualeBexAnalytics instance = QualeBexAnalytics.getInstance(loginCallback.activity.getApplicationContext());
            instance.trackUserLoggedInWithFacebook( resp );
            instance.trackSubscribedProperties( "loggedUser", "true" );

            loginCallback.activity.sessionManager.updateSessionDetails(loginCallback.activity, resp, loginCallback.activity.getContext());
            // The saved sign-up type is the sign controller's mapping of FACEBOOK, stored together
            // with the server token.
            SignActivity.saveSignIn( loginCallback.activity, loginCallback.activity.signController.getSignUpType( SignActivity.SignUpType.FACEBOOK ), resp.getToken() );
            loginCallback.activity.progressBackground.setVisibility(View.GONE);
            loginCallback.activity.progressBar.setVisibility(View.GONE);
            loginCallback.activity.onComplete();
        }
    }

    @Override
    public final void onError(String error) {
        // Only the exact code USER_NOT_REGISTERED goes on to registration; a null error also takes
        // this branch.
        if( error == null || !error.equals( "USER_NOT_REGISTERED" ) ) {
            loginCallback.activity.progressBackground.setVisibility(View.GONE);
            loginCallback.activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(loginCallback.activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
            return;
        }
        // Unknown Facebook user: continue with the registration profile
        ProfileActivity.openProfile( loginCallback.activity.getContext(), "", "", "", SignActivity.SignUpType.FACEBOOK, loginCallback.activity.profileLauncher );
    }

    public SignFacebookUserResponse(SignFacebookLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

}
