/*
 * Receives the Facebook login outcome for SignActivity. Cancel and error hide the progress
 * overlay, and error also toasts the SDK's localized message. Success passes the access token
 * string to the sign controller, with a SignFacebookUserResponse that wraps this callback.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public final class SignFacebookLoginCallback implements FacebookCallback {

    public final SignActivity activity;

    @Override
    public final void onCancel() {
        activity.progressBackground.setVisibility( View.GONE );
        activity.progressBar.setVisibility( View.GONE );
    }

    @Override
    public final void onError(@NonNull FacebookException facebookException) {
        activity.progressBackground.setVisibility( View.GONE );
        activity.progressBar.setVisibility( View.GONE );
        Toast.makeText( activity.getContext(), facebookException.getLocalizedMessage(), Toast.LENGTH_LONG ).show();
    }

    @Override
    public final void onSuccess(Object loginResult) {
        LoginResult value = (LoginResult) loginResult;
        // The progress stays visible here; SignFacebookUserResponse hides it once the backend
        // replies with a user or an error other than USER_NOT_REGISTERED.
        activity.signController.signInWithFacebook( value.getAccessToken().getToken(), new SignFacebookUserResponse( this ) );
    }

    public SignFacebookLoginCallback(SignActivity signActivity) {
        activity = signActivity;
    }

}
