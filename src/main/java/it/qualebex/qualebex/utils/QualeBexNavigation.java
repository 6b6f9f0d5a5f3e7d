/*
 * Maps a navigation path string to the start of a screen. Paths that need a signed-in user check
 * QualeBexSession first. When nobody is logged in, they break out of the switch, and the shared
 * tail opens SignActivity for a result instead. Logged-in users go straight to the requested
 * screen and the method returns. The login path opens SignActivity directly, notification settings
 * open with no session check, and an unknown path does nothing.
 */
package it.qualebex.qualebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.ui.activities.BookmarksActivity;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.settings.UserDislikesActivity;

public class QualeBexNavigation {
    //region Statics
    public static final String NAVIGATION_LOGIN = "login";
    public static final String NAVIGATION_DISABLED_ARGUMENTS = "disabled_arguments";
    public static final String NAVIGATION_SAVED_ARTICLES = "saved_articles";
    public static final String NAVIGATION_NEIGHBORHOOD_ARTICLES = "neighborhood_articles";
    public static final String NAVIGATION_PROFILE_SETTINGS = "profile_settings";
    public static final String NAVIGATION_PUBLIC_PROFILE = "public_profile";
    public static final String NAVIGATION_NOTIFICATION_SETTINGS = "notification_settings";

    //endregion

    public static void navigate(Context context, String path) {
        //region Private Members
        Bundle options;
        QualeBexSession qualeBexSession = QualeBexSession.getInstance(context);
        // The cast requires an Activity context: an application or service context throws
        // ClassCastException here, before any path is checked.
        Activity activity = (Activity) context;
        // The sign-in intent is built up front because both the login case and every not-logged-in
        // fallback launch it.
        Intent intent = new Intent(activity, SignActivity.class);
        //endregion
        switch (path) {
            case QualeBexNavigation.NAVIGATION_PUBLIC_PROFILE:
                if(!qualeBexSession.isLoggedIn()) {
                    // Empty options reach the shared startActivityForResult call below. options is
                    // assigned only on these break paths, which are the only paths that reach that
                    // call.
                    options = new Bundle();
                    break;
                }

                // The public profile opened is the signed-in user's own, keyed by their id.
                PublicProfileActivity.startActivity(context, qualeBexSession.getUser().getId());
                return;
            case QualeBexNavigation.NAVIGATION_DISABLED_ARGUMENTS:
                if(!qualeBexSession.isLoggedIn()) {
                    options = new Bundle();
                    break;
                }

                UserDislikesActivity.open(context);
                return;
            case QualeBexNavigation.NAVIGATION_NOTIFICATION_SETTINGS:
                NotificationSettingsActivity.start(context);
                return;
            case QualeBexNavigation.NAVIGATION_NEIGHBORHOOD_ARTICLES:
                if(!qualeBexSession.isLoggedIn()) {
                    options = new Bundle();
                    break;
                }

                //region Follow by Neighborhoods
                Channel neighborhood = new Channel(
                        "https://www.news-portal.example/~shared/do/api/mobile-app/",
                        Channel.ChannelTypes.NORMAL_CHANNEL,
                        context);
                neighborhood.setChannelType(Channel.ChannelTypes.NORMAL_CHANNEL);
                neighborhood.setContentUrl(new ApiURL("https://www.news-portal.example/~shared/do/api/mobile-app//item/list/by_zone/"));
                neighborhood.setName("Notizie da " + qualeBexSession.getUser().getZone());
                neighborhood.setTitle("Notizie da " + qualeBexSession.getUser().getZone());
                ChannelActivity.start(neighborhood, context);
                //endregion
                return;
            case QualeBexNavigation.NAVIGATION_LOGIN:
                // Unlike the fallback, login always opens sign-in, even when a user is already
                // logged in.
                ActivityCompat.startActivityForResult(activity, intent, ContentActivity.SIGN_REQUEST_CODE, new Bundle());
                return;
            case QualeBexNavigation.NAVIGATION_SAVED_ARTICLES:
                if(!qualeBexSession.isLoggedIn()) {
                    options = new Bundle();
                    break;
                }

                BookmarksActivity.start(context);
                return;
            case QualeBexNavigation.NAVIGATION_PROFILE_SETTINGS:
                if(!qualeBexSession.isLoggedIn()) {
                    options = new Bundle();
                    break;
                }

                ProfileActivity.editProfile(context);
                return;
            default:
                return;
        }

        // SIGN_REQUEST_CODE is the request code the calling activity receives when the sign-in
        // screen returns.
        ActivityCompat.startActivityForResult(activity, intent, ContentActivity.SIGN_REQUEST_CODE, options);
    }
}
