package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.ui.activities.SignActivity;

/**
 * The sign screen as its fragments see it: each step tells it where to go next.
 */
public interface SignEventListener {

    void signIn();

    void signUp();

    void signUpWithEmail();

    void signUpWithGoogle();

    void signUpWithFacebook();

    void onSkipButton();

    /**
     * The user asked for a code to be sent to the e-mail address or phone number.
     */
    void userGeneratedCode(String user, SignActivity.SignUpType type);

    void signInWithPassword(String username);

    void forgotEmailPassword(String username);

    void forgotPhoneNumberPassword(String username);

    void onSignInTracking(String signUpType, String token);

    void onComplete();
}
