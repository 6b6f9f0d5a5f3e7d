/*
 * Handles the app server's reply to a Google sign-in started from SignActivity. A non-null user
 * model is recorded in analytics, stored in the session and reported through onSignInTracking, and
 * then the progress views are hidden before onComplete is called. For two error codes, when the
 * Google account carries an ID token, it retries through signInWithGoogle. That retry either
 * finishes the activity, opens the profile form for an unregistered user, or shows the error in a
 * toast. Any other error, including a null one, hides the progress views and shows a toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class SignActivityGoogleResponse implements CoreController.ParsedResponse {
    public final SignActivity activity;
    public final GoogleSignInAccount              account;

    public SignActivityGoogleResponse(final SignActivity activity, final GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void onSuccess(final Object objectFromResponse) {
        final UserModel userModel = (UserModel) objectFromResponse;
        if (userModel != null) { // Succcessfully Signup in qualebex with Google
            // Analytics comes from getInstance here, not from a field on the activity.
            final QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(this.activity.getApplicationContext());
            analytics.trackUserLoggedInWithFacebook(userModel);
            analytics.trackSubscribedProperties("loggedUser", "true");
            this.activity.sessionManager.updateSessionDetails(this.activity, userModel, this.activity.getContext());
            // The tracking call gets the sign-up type as resolved by the sign controller, together
            // with the token from the server's user model.
            this.activity.onSignInTracking(this.activity.signController.getSignUpType(SignActivity.SignUpType.GOOGLE), userModel.getToken());
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.progressBackground.setVisibility(View.GONE);
            // A null user model skips this whole block and leaves the progress views showing.
            this.activity.onComplete();
        }
    }

    @Override
    public final void onError(String error) {
        if (error != null) {
            // Only these two codes, with an ID token, trigger the token sign-in retry. Any other
            // error hides the progress views and is shown in a toast.
            if ((error.equals("USER_NOT_REGISTERED") || error.equals("USER_ALREADY_REGISTERED_BY_OAUTH")) && this.account.getIdToken() != null) {
                String token = this.account.getIdToken();
                if (token != null) // Try to signup with qualebex using google token
                    this.activity.signController.signInWithGoogle(token, new CoreController.ParsedResponse() {
                        @Override
                        public final void onSuccess(final Object objectFromResponse) {
                            UserModel userModel = (UserModel) objectFromResponse;
                            if (userModel != null) { // Succcessfully Signup in qualebex with Google
                                final QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(activity.getApplicationContext());
                                analytics.trackUserLoggedInWithFacebook(userModel);
                                // Unlike the first success path, this one sets no loggedUser
                                // property, does not call onSignInTracking, and ends with finish
                                // instead of onComplete.
                                activity.sessionManager.updateSessionDetails(activity, userModel, activity.getContext());
                                activity.progressBar.setVisibility(View.GONE);
                                activity.progressBackground.setVisibility(View.GONE);
                                activity.finish();
                            }
                        }

                        @Override
                        public final void onError(String error) {
                            if (error != null && error.equals("USER_NOT_REGISTERED")) {
                                // An unregistered user is sent to ProfileActivity with the
                                // account's email, two empty strings and the Google sign-up type;
                                // the progress views stay visible on this path.
                                ProfileActivity.openProfile(activity.getContext(), account.getEmail(), "", "", SignActivity.SignUpType.GOOGLE, activity.profileLauncher);
                            } else {
                                activity.progressBar.setVisibility(View.GONE);
                                activity.progressBackground.setVisibility(View.GONE);
                                Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
            } else {
                activity.progressBar.setVisibility(View.GONE);
                activity.progressBackground.setVisibility(View.GONE);
                Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }

        } else { // Failed with no error code
            activity.progressBar.setVisibility(View.GONE);
            activity.progressBackground.setVisibility(View.GONE);
            // With no error text to show, the generic server_error string resource is used.
            Toast.makeText(activity.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
        }
    }
}
