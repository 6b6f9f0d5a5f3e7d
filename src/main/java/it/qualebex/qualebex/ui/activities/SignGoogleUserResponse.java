/*
 * Handles the backend reply to a Google sign-in for SignActivity and keeps the Google account for
 * a possible registration. A returned user is recorded in analytics, stored in the session and
 * saved as a Google sign-in; then the progress is hidden and onComplete runs. The error
 * USER_NOT_REGISTERED opens ProfileActivity in Google sign-up mode, prefilled with the account
 * e-mail. Other errors hide the progress and toast their text.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class SignGoogleUserResponse implements CoreController.ParsedResponse {

    /**
     * Only the account's e-mail is read, to prefill the registration profile.
     */
    public final GoogleSignInAccount account;
    public final SignActivity activity;

    public SignGoogleUserResponse(SignActivity signActivity, GoogleSignInAccount googleSignInAccount) {
        this.activity = signActivity;
        this.account = googleSignInAccount;
    }

    @Override
    public final void onSuccess(Object object) {
        UserModel resp = (UserModel) object;
        if( resp != null ) {
            QualeBexAnalytics instance = QualeBexAnalytics.getInstance(this.activity.getApplicationContext());
            instance.trackUserLoggedInWithFacebook( resp );
            instance.trackSubscribedProperties( "loggedUser", "true" );

            activity.sessionManager.updateSessionDetails(this.activity, resp, this.activity.getContext());
            // Saves the sign controller's sign-up type for GOOGLE together with the server token.
            SignActivity.saveSignIn(activity, activity.signController.getSignUpType( SignActivity.SignUpType.GOOGLE), resp.getToken());
            activity.progressBackground.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);
            activity.onComplete();
        }
    }

    @Override
    public final void onError(String error) {
        // A null or any other message ends here. On USER_NOT_REGISTERED the progress stays shown
        // while the profile screen opens.
        if( error == null || !error.equals( "USER_NOT_REGISTERED" ) ) {
            activity.progressBackground.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
            return;
        }
        // Unknown Google user: continue with the registration profile, prefilled with the account e-mail
        ProfileActivity.openProfile(activity.getContext(), account.getEmail(), "", "", SignActivity.SignUpType.GOOGLE, activity.profileLauncher);
    }
}
