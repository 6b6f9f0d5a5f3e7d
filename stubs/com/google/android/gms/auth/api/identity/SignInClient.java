// Stand-in for play-services-auth's identity SignInClient: the stand-in user accepts, so a returned
// sign-in result always reads as that user's credential.
package com.google.android.gms.auth.api.identity;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class SignInClient {

    SignInClient() {
    }

    /**
     * A result without data is a cancelled sign-in.
     */
    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        if (data == null) {
            throw new ApiException(Status.RESULT_CANCELED);
        }
        return new SignInCredential();
    }
}
