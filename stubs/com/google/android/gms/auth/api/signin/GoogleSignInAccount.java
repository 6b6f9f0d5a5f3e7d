// Stand-in for play-services-auth's GoogleSignInAccount: the signed-in Google user. The stand-in
// user accepts every sign-in; its id token "google:<email>" is what the backend stand-in checks.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    static final String EMAIL = "utente.google@example.com";

    GoogleSignInAccount() {
    }

    public String getEmail() {
        return EMAIL;
    }

    public String getDisplayName() {
        return "Utente Google";
    }

    public String getGivenName() {
        return "Utente";
    }

    public String getFamilyName() {
        return "Google";
    }

    public String getIdToken() {
        return "google:" + EMAIL;
    }

    /**
     * The stand-in user has no profile photo.
     */
    public Uri getPhotoUrl() {
        return null;
    }
}
