/*
 * Stand-in for Firebase Cloud Messaging's connection to the app's messaging service
 * (com.google.firebase:firebase-messaging, shrunk name e_2). a_2 is one intent handed over the connection; a()
 * marks it handled, which completes its task.
 */
package com.google.firebase.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class e_2 {

    private e_2() {
    }

    public static final class a_2 {
        public final Intent intent;
        private final TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();

        public a_2(Intent intent) {
            this.intent = intent;
        }

        public Task<Void> getTask() {
            return taskCompletionSource.getTask();
        }

        /** The intent has been handled. */
        public void a() {
            taskCompletionSource.trySetResult(null);
        }
    }
}
