/*
 * Hosts the sign-in and sign-up steps as fragments in one container and reacts to
 * SignEventListener events. Each event swaps the fragment or launches Google sign-in, Facebook
 * login, the reset screen or the profile screen. Activity-result launchers are registered as
 * fields. Facebook results arrive through onActivityResult and are forwarded to the
 * CallbackManager, whose callback is registered in onCreate and unregistered in onDestroy.
 * signUpType is stored when a code is requested and later passed to the profile step. onComplete
 * and onSkipButton set a result and finish, and open MainActivity first when navigationFlag is
 * set.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.utils.GCloudApp;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Sign screen: hosts the sign-in and sign-up steps (chooser, e-mail or phone, user code, password,
 * sign-in password) and runs the Google and Facebook sign-ins. Extras "navigation_key" (opened in
 * the first-run flow: skipping or finishing goes on to the main screen) and "login_key" (opens in
 * sign-in mode). The result is RESULT_OK once the user is signed in.
 */
public class SignActivity extends CoreActivity implements SignEventListener {

    /**
     * The reset flow passes these values to UserController.getSignUpType to obtain the server's
     * method string.
     */
    public enum SignUpType {
        EMAIL,
        MSISDN,
        GOOGLE,
        FACEBOOK
    }

    /**
     * What a Facebook sign-in asks for, here and from the settings tab.
     */
    public static final List<String> FACEBOOK_READ_PERMISSIONS = Arrays.asList("public_profile", "email");

    public QualeBexSession sessionManager;
    public UserController signController;
    public View progressBar;
    public View progressBackground;
    public CallbackManager callbackManager;
    public GoogleSignInClient googleSignInClient;

    /**
     * Read from the "navigation_key" extra, and passed on to each sign-up step along with
     * loginFlag from "login_key".
     */
    public boolean navigationFlag;
    public boolean loginFlag;
    /**
     * The e-mail or phone sign-up in progress, from the code request on.
     */
    public SignUpType signUpType = SignUpType.EMAIL;

    /**
     * Registered in field initializers, so registration happens during construction, before the
     * activity is started, as registerForActivityResult requires.
     */
    public final ActivityResultLauncher<Intent> googleLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onGoogleResult);
    public final ActivityResultLauncher<Intent> profileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onProfileResult);
    public final ActivityResultLauncher<Intent> resetLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onResetResult);

    public static void openSign(Context context, boolean navigation, boolean login) {
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtra("navigation_key", navigation);
        intent.putExtra("login_key", login);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no task to join.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Records a completed sign-in of the given type.
     */
    public static void saveSignIn(SignActivity activity, String type, String token) {
        // A static route to onSignInTracking for code that holds the activity reference. The token
        // is handed over as given.
        activity.onSignInTracking(type, token);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);

        navigationFlag = getIntent().getBooleanExtra("navigation_key", false);
        loginFlag = getIntent().getBooleanExtra("login_key", false);

        sessionManager = QualeBexSession.getInstance(this);
        signController = new UserController(this);
        progressBar = findViewById(R.id.sign_progress_bar);
        progressBackground = findViewById(R.id.sign_progress_background);

        // requestIdToken makes the returned account carry the id token that onGoogleResult sends
        // to the server, and requestEmail adds the address.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(GCloudApp.getServerClientId(this))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, options);

        callbackManager = CallbackManager.Factory.create();
        // LoginManager is a process-wide singleton, so this registration must be removed in
        // onDestroy or it would keep the destroyed activity reachable.
        LoginManager.getInstance().registerCallback(callbackManager, new SignFacebookLoginCallback(this));

        // The first step is added only on a fresh start; after recreation the fragment manager
        // restores the step that was showing.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean("navigation_key", navigationFlag);
            args.putBoolean("login_key", loginFlag);
            showFragment(new SignUpFragment(), args, false);
        }
    }

    @Override
    protected void onDestroy() {
        LoginManager.getInstance().unregisterCallback(callbackManager);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Facebook login started with logInWithReadPermissions returns here, and the
        // CallbackManager hands it to the registered SignFacebookLoginCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void showFragment(Fragment fragment, @Nullable Bundle args, boolean addToBackStack) {
        // With null args the fragment keeps whatever arguments it already has, for example from
        // newInstance.
        if (args != null) fragment.setArguments(args);
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.sign_fragment_container, fragment);
        // Only the first step is added with false, so Back from it leaves the activity.
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }

    public void setProgressVisible(boolean visible) {
        progressBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //region SignEventListener

    @Override
    public void signIn() {
        showFragment(new SignInWithEmailFragment(), null, true);
    }

    @Override
    public void signUp() {
        Bundle args = new Bundle();
        args.putBoolean("navigation_key", navigationFlag);
        // Always opens in sign-up mode, even when the activity started in sign-in mode, while
        // keeping the first-run flag.
        args.putBoolean("login_key", false);
        showFragment(new SignUpFragment(), args, true);
    }

    @Override
    public void signUpWithEmail() {
        showFragment(new SignUpWithEmailFragment(), null, true);
    }

    @Override
    public void signUpWithGoogle() {
        // Progress is shown before the Google screen opens; onGoogleResult hides it when the
        // result is not OK or the sign-in fails.
        setProgressVisible(true);
        googleLauncher.launch(googleSignInClient.getSignInIntent());
    }

    @Override
    public void signUpWithFacebook() {
        setProgressVisible(true);
        LoginManager.getInstance().logInWithReadPermissions(this, FACEBOOK_READ_PERMISSIONS);
    }

    @Override
    public void onSkipButton() {
        // MainActivity is started before finish only in the first-run flow. Otherwise the caller
        // just gets RESULT_CANCELED.
        if (navigationFlag) openMain();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void userGeneratedCode(String user, SignUpType type) {
        // Stored here because editProfile needs the type later, after the code and password steps.
        signUpType = type;
        showFragment(SignUpUserCodeFragment.newInstance(user, type), null, true);
    }

    @Override
    public void signInWithPassword(String username) {
        Bundle args = new Bundle();
        args.putString("data.key", username);
        showFragment(new SignInWithPasswordFragment(), args, true);
    }

    @Override
    public void forgotEmailPassword(String username) {
        // Launched for a result; onResetResult opens sign-in when the password was changed. The
        // phone variant below differs only in the reset type.
        resetLauncher.launch(ResetPasswordActivity.getIntent(this, ResetPasswordActivity.ResetType.EMAIL, username));
    }

    @Override
    public void forgotPhoneNumberPassword(String username) {
        resetLauncher.launch(ResetPasswordActivity.getIntent(this, ResetPasswordActivity.ResetType.MSISDN, username));
    }

    /**
     * Sends the sign-in event: category 0 in the first-run flow, 1 otherwise.
     */
    @Override
    public void onSignInTracking(String signUpType, String token) {
        ((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(navigationFlag ? 0 : 1, 5, signUpType);
    }

    @Override
    public void onComplete() {
        // Set before finish so a caller waiting for a result sees RESULT_OK.
        setResult(RESULT_OK);
        if (navigationFlag) openMain();
        finish();
    }

    //endregion

    /**
     * The user code was verified: the user now chooses a password (username, verified code, e-mail
     * address or "" for a phone sign-up).
     */
    public void createPassword(String userId, String token, String email) {
        showFragment(CreatePasswordFragment.newInstance(userId, token, email), null, true);
    }

    /**
     * The password is chosen: the profile step (ProfileActivity) creates the account.
     */
    public void editProfile(String userId, String token, String password, String email) {
        // The sign-up type recorded in userGeneratedCode goes to the profile screen, and its
        // return lands in onProfileResult through profileLauncher.
        ProfileActivity.openProfile(this, email, userId, password, signUpType, profileLauncher);
    }

    public void openMain() {
        // If MainActivity is already in the task, CLEAR_TOP removes the activities above it and
        // SINGLE_TOP reuses that instance instead of creating a second one.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public void onGoogleResult(ActivityResult result) {
        // A cancelled Google screen, or any result other than RESULT_OK, just hides the progress
        // without a message.
        if (result.getResultCode() != RESULT_OK) {
            setProgressVisible(false);
            return;
        }
        try {
            // getResult throws ApiException when the sign-in failed, and the catch below turns
            // that into the server_error toast.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(result.getData()).getResult(ApiException.class);
            // Sign-in mode retries with the id token before registering; sign-up mode registers
            // an unknown account at once.
            if (loginFlag) {
                signController.signInWithGoogle(account.getIdToken(), new SignActivityGoogleResponse(this, account));
            } else {
                signController.signInWithGoogle(account.getIdToken(), new SignGoogleUserResponse(this, account));
            }
        } catch (ApiException e) {
            setProgressVisible(false);
            Toast.makeText(this, R.string.server_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back from the sign-up profile: signed in means done.
     */
    public void onProfileResult(ActivityResult result) {
        // The result code is ignored. Success is judged only by the session being logged in, so
        // backing out of the profile leaves the user on the sign screen.
        setProgressVisible(false);
        if (sessionManager.isLoggedIn()) onComplete();
    }

    /**
     * Back from the password reset: a new password was set, so the user signs in with it.
     */
    public void onResetResult(ActivityResult result) {
        // Any other result leaves the current step on screen.
        if (result.getResultCode() == RESULT_OK) signIn();
    }
}
