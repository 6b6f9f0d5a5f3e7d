package it.qualebex.qualebex.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import it.qualebex.network.uielements.VolleyUi;

/**
 * Base of the app's background workers: a worker is the VolleyUi its controllers send requests
 * for, with the application context as its context.
 */
public abstract class CoreWorker extends Worker implements VolleyUi {

    public CoreWorker(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }
}
