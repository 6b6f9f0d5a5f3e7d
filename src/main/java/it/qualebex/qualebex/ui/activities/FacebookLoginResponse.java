/*
 * Completes a Facebook sign-in with the app's server for MainActivity. A non-null user model is
 * recorded in analytics and stored in the session, and then the activity shows the fragment that
 * matches the bottom bar's selected tab. Server errors appear as a toast, except the
 * not-registered code, which is dropped without a message.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

public final class FacebookLoginResponse implements CoreController.ParsedResponse {
    public final FacebookLoginCallback loginCallback;

    public FacebookLoginResponse(final FacebookLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public final void onSuccess(final Object objectFromResponse) {
        final UserModel userModel = (UserModel) objectFromResponse;
        if (userModel != null) { // Succcessfully Signup in qualebex with facebook
            // The analytics field is created here on first use, because it can still be null when
            // the reply arrives.
            if (this.loginCallback.activity.analytics == null) this.loginCallback.activity.analytics = QualeBexAnalytics.getInstance(this.loginCallback.activity.getApplicationContext());
            this.loginCallback.activity.analytics.trackUserLoggedInWithFacebook(userModel);
            this.loginCallback.activity.analytics.trackSubscribedProperties("loggedUser", "true");
            this.loginCallback.activity.session.updateSessionDetails(this.loginCallback.activity, userModel, this.loginCallback.activity.getContext());
            // Maps the selected bar index to a fragment: 1 to feed, 3 to notifications, 4 to
            // public profile. Any other index, such as 0, leaves currentFragment unchanged, and
            // showCurrentFragment is still called with it.
            switch (this.loginCallback.activity.bottomBarHandler.getSelectedIndex()) {
                case 1:
                    this.loginCallback.activity.previousFragment = this.loginCallback.activity.currentFragment;
                    this.loginCallback.activity.currentFragment = MainActivity.CurrentFragment.FEED_FRAGMENT;
                    break;
                case 3:
                    this.loginCallback.activity.previousFragment = this.loginCallback.activity.currentFragment;
                    this.loginCallback.activity.currentFragment = MainActivity.CurrentFragment.NOTIFICATIONS_FRAGMENT;
                    break;
                case 4:
                    this.loginCallback.activity.previousFragment = this.loginCallback.activity.currentFragment;
                    this.loginCallback.activity.currentFragment = MainActivity.CurrentFragment.PUBLIC_PROFILE_FRAGMENT;
                    break;
            }
            this.loginCallback.activity.showCurrentFragment();
        }
    }

    @Override
    public final void onError(final String error) {
        // A null error is not filtered out here and goes on to the toast.
        if (error != null && error.equals(UserController.USER_NOT_REGISTERED))
            return;
        Toast.makeText(this.loginCallback.activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }
}
