/*
 * Handles a sign-up upload in two steps that share the one-element array. onSuccess parses the
 * server's answer and stores the token, and onCompleted, which the upload library calls when the
 * request ends, uses that token to request the user's data. A failure hides the fragment's
 * progress and shows a toast. With no token stored, onCompleted makes no request, so the sign-up
 * goes no further.
 */
package app.ui.handlers;

import android.content.Context;
import android.widget.Toast;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observes the upload of a sign-up with its profile image: the answer's token is kept in
 * resultHolder[0], then the new user's profile is read and the sign-up completes as without an
 * image, through the sign-up kind's own callback (doneCallback).
 */
public final class SignUpUploadCallback implements RequestObserverDelegate {

    public final SignUpProfileFragment fragment;
    /**
     * One-element array written by onSuccess and read by onCompleted.
     */
    public final String[] resultHolder;
    public final CoreController.ParsedResponse doneCallback;

    public SignUpUploadCallback(SignUpProfileFragment fragment, String[] resultHolder, CoreController.ParsedResponse doneCallback) {
        this.fragment = fragment;
        this.resultHolder = resultHolder;
        this.doneCallback = doneCallback;
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        try {
            JSONObject answer = new JSONObject(serverResponse.getBodyString());
            JSONObject response = answer.optJSONObject("response");
            // A true success without a response object is treated as a failure, and the answer's
            // description is shown.
            if (answer.optBoolean("success") && response != null) {
                // optString gives "" when the token is missing, and onCompleted treats that the
                // same as no token.
                resultHolder[0] = response.optString("token");
            } else {
                fragment.setProgressVisible(false);
                Toast.makeText(context, answer.optString("description"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            fragment.setProgressVisible(false);
            Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
        // The exception's localized message is the text shown.
        fragment.setProgressVisible(false);
        Toast.makeText(context, exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo) {
        // Only a non-empty token leads on; doneCallback then receives the result of getUserData.
        if (resultHolder[0] != null && !resultHolder[0].isEmpty()) {
            fragment.userController.getUserData(resultHolder[0], fragment.userController.getSignUpType(fragment.signUpType), doneCallback);
        }
    }

    @Override
    public void onCompletedWhileNotObserving() {
    }
}
