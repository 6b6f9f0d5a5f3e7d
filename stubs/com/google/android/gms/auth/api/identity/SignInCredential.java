// Stand-in for play-services-auth's identity SignInCredential: the stand-in Google user, whose id
// token "google:<email>" is what the backend stand-in checks.
package com.google.android.gms.auth.api.identity;

import android.net.Uri;

public final class SignInCredential {

    private static final String EMAIL = "utente.google@example.com";

    SignInCredential() {
    }

    public String getId() {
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

    public String getGoogleIdToken() {
        return "google:" + EMAIL;
    }

    public Uri getProfilePictureUri() {
        return null;
    }

    @Override
    public String toString() {
        return "SignInCredential{" + EMAIL + "}";
    }
}
