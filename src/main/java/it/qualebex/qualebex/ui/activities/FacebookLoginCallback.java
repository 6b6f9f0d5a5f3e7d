/*
 * Receives the Facebook SDK login outcome for MainActivity. On success it passes the access token
 * string to the user controller's Facebook sign-in, with a FacebookLoginResponse to handle the
 * server's reply. A cancel is ignored, and an error is shown in a long toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final MainActivity activity;

    public FacebookLoginCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final LoginResult loginResult) {
        this.activity.userController.signInWithFacebook(loginResult.getAccessToken().getToken(), new FacebookLoginResponse(this));
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(@NonNull final FacebookException exception) {
        Toast.makeText(this.activity.getContext(), exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
