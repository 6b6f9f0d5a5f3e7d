package app.ui.handlers;

import android.content.Context;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UploadFragment;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.exceptions.UploadError;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the upload of a new content in the form's overlay: its progress, then the server's
 * message on success or the reason it failed.
 */
public final class UploadContentObserver implements RequestObserverDelegate {

    public final UploadFragment fragment;

    public UploadContentObserver(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        fragment.dialogUpload.setProgress(uploadInfo.getProgressPercent());
    }

    /**
     * The server may refuse the content with an answer whose "success" is false: its
     * description is the error shown.
     */
    @Override
    public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        try {
            JSONObject answer = new JSONObject(serverResponse.getBodyString());
            if (answer.optBoolean("success")) {
                fragment.dialogUpload.showDialogSuccess(answer.optString("description", context.getString(R.string.upload_sent)));
            } else {
                fragment.dialogUpload.showDialogError(answer.optString("description", context.getString(R.string.upload_error)));
            }
        } catch (JSONException e) {
            fragment.dialogUpload.showDialogError(context.getString(R.string.server_error));
        }
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
        String message = context.getString(R.string.upload_error);
        if (exception instanceof UploadError) {
            try {
                message = new JSONObject(((UploadError) exception).getServerResponse().getBodyString()).optString("description", message);
            } catch (JSONException ignored) {
                // no description in the answer: the general message
            }
        }
        fragment.dialogUpload.showDialogError(message);
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public void onCompletedWhileNotObserving() {
    }
}
