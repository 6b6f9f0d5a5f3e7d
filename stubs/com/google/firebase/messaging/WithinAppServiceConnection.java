/*
 * Stand-in for Firebase Cloud Messaging's connection to the app's messaging service
 * (com.google.firebase:firebase-messaging, com.google.firebase.messaging.WithinAppServiceConnection). BindRequest
 * is one intent handed over the connection; finish() marks it handled, which completes its task.
 */
package com.google.firebase.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class WithinAppServiceConnection {

    private WithinAppServiceConnection() {
    }

    public static final class BindRequest {
        public final Intent intent;
        private final TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();

        public BindRequest(Intent intent) {
            this.intent = intent;
        }

        public Task<Void> getTask() {
            return taskCompletionSource.getTask();
        }

        /** The intent has been handled. */
        public void finish() {
            taskCompletionSource.trySetResult(null);
        }
    }
}
