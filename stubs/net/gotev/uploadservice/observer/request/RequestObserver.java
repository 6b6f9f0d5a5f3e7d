// Stand-in for net.gotev:uploadservice 4.x RequestObserver: passes one upload's events to its
// delegate on the main looper, with the context it was subscribed with, while the lifecycle owner
// lives. An upload that ends after the owner is destroyed reports onCompletedWhileNotObserving.
package net.gotev.uploadservice.observer.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;

public final class RequestObserver {

    private final Context context;
    private final LifecycleOwner lifecycleOwner;
    private final RequestObserverDelegate delegate;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RequestObserver(Context context, LifecycleOwner lifecycleOwner, RequestObserverDelegate delegate) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.delegate = delegate;
    }

    private boolean observing() {
        return lifecycleOwner == null
                || lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    public void progress(final UploadInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (observing()) delegate.onProgress(context, info);
            }
        });
    }

    /**
     * The end of an upload: success with the server's answer, or else the error.
     */
    public void completed(final UploadInfo info, final ServerResponse response, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!observing()) {
                    delegate.onCompletedWhileNotObserving();
                    return;
                }
                if (error == null) {
                    delegate.onSuccess(context, info, response);
                } else {
                    delegate.onError(context, info, error);
                }
                delegate.onCompleted(context, info);
            }
        });
    }
}
