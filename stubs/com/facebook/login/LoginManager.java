// Stand-in for the Facebook Android SDK's LoginManager: the stand-in user accepts at once. A login
// sets the current AccessToken (token "facebook:utente.facebook@example.com", user id "fb-1") and
// reports success, on the main looper, to the callback registered last.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new LinkedHashMap<>();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.remove(callbackManager);
        callbacks.put(callbackManager, callback);
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        callbacks.remove(callbackManager);
    }

    /**
     * Unlike the SDK, which opens its login screen from the given activity, asks for the given
     * permissions and reports back through the CallbackManager's onActivityResult, this ignores
     * both arguments and asks for nothing.
     */
    public void logIn(Activity activity, Collection<String> permissions) {
        final AccessToken token = new AccessToken("facebook:utente.facebook@example.com", "fb-1");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken.setCurrentAccessToken(token);
                List<FacebookCallback<LoginResult>> registered = new ArrayList<>(callbacks.values());
                if (!registered.isEmpty()) {
                    registered.get(registered.size() - 1).onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
