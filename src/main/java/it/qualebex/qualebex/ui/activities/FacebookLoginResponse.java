package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.network.CoreController;

/**
 * Handles the server answer to a Facebook sign-in in MainActivity.
 */
public final class FacebookLoginResponse implements CoreController.ParsedResponse {
    public final FacebookLoginCallback holder;

    public FacebookLoginResponse(final FacebookLoginCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void onSuccess(final Object objectFromResponse) {
        final UserModel userModel = (UserModel) objectFromResponse;
        if (userModel != null) { // Succcessfully Signup in qualebex with facebook
            // The analytics object is created lazily if MainActivity has not set it up yet.
            if (this.holder.activity.analytics == null) this.holder.activity.analytics = QualeBexAnalytics.getInstance(this.holder.activity.getApplicationContext());
            this.holder.activity.analytics.trackUserLoggedInWithFacebook(userModel);
            this.holder.activity.analytics.trackSubscribedProperties("loggedUser", "true");
            this.holder.activity.session.updateSessionDetails(this.holder.activity, userModel, this.holder.activity.getContext());
            // Indexes 1, 3 and 4 switch to the fragment for that tab. Any other index keeps the
            // current fragment, but the view is still refreshed.
            switch (this.holder.activity.bottomBarHandler.getSelectedIndex()) {
                case 1:
                    this.holder.activity.previousFragment = this.holder.activity.currentFragment;
                    this.holder.activity.currentFragment = MainActivity.CurrentFragment.FEED_FRAGMENT;
                    break;
                case 3:
                    this.holder.activity.previousFragment = this.holder.activity.currentFragment;
                    this.holder.activity.currentFragment = MainActivity.CurrentFragment.NOTIFICATIONS_FRAGMENT;
                    break;
                case 4:
                    this.holder.activity.previousFragment = this.holder.activity.currentFragment;
                    this.holder.activity.currentFragment = MainActivity.CurrentFragment.PUBLIC_PROFILE_FRAGMENT;
                    break;
            }
            this.holder.activity.showCurrentFragment();
        }
    }

    @Override
    public final void onError(final String error) {
        // An unregistered user gets no toast. Any other error, even a null one, is shown in a
        // toast.
        if (error != null && error.equals(UserController.USER_NOT_REGISTERED))
            return;
        Toast.makeText(this.holder.activity.getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }
}
