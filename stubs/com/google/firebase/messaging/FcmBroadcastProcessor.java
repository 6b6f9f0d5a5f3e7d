/*
 * Stand-in for Firebase Cloud Messaging's broadcast processor (com.google.firebase:firebase-messaging,
 * com.google.firebase.messaging.FcmBroadcastProcessor): c is the lock for starting the messaging service,
 * a(Context, Intent) hands the intent to the messaging service by binding to it. The app has no messaging
 * service, so the hand-over is done at once.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class FcmBroadcastProcessor {

    public static final Object c = new Object();

    public static Task<Void> a(Context context, Intent intent) {
        e_2.a_2 request = new e_2.a_2(intent);
        request.a();
        return request.getTask();
    }
}
