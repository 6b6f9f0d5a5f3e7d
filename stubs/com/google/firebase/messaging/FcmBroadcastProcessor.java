/*
 * Stand-in for Firebase Cloud Messaging's broadcast processor (com.google.firebase:firebase-messaging,
 * com.google.firebase.messaging.FcmBroadcastProcessor): lock guards starting the messaging service,
 * bindToMessagingService(Context, Intent) hands the intent to the messaging service by binding to it. The app has no messaging
 * service, so the hand-over is done at once.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class FcmBroadcastProcessor {

    public static final Object lock = new Object();

    public static Task<Void> bindToMessagingService(Context context, Intent intent) {
        WithinAppServiceConnection.BindRequest request = new WithinAppServiceConnection.BindRequest(intent);
        request.finish();
        return request.getTask();
    }
}
