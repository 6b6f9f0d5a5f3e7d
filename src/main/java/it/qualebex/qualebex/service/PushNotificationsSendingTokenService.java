package it.qualebex.qualebex.service;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

/**
 * Gives the server this device's push token: at start, and again whenever the token differs from
 * the one the server last accepted. Runs only while push notifications are on.
 */
public class PushNotificationsSendingTokenService extends CoreWorker {

    public static final String WORK_NAME = "push_token";

    public final PushNotificationCtrl pushController = new PushNotificationCtrl(this);

    public PushNotificationsSendingTokenService(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    /**
     * Queues the token check when push notifications are on.
     */
    public static void enableIfNeeded(final Context context) {
        VolleyUi ui = context::getApplicationContext;
        if (!new PushNotificationCtrl(ui).isEnabled()) return;
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PushNotificationsSendingTokenService.class)
                .addTag(WORK_NAME)
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request);
    }

    @NonNull
    @Override
    public Result doWork() {
        String token;
        try {
            token = Tasks.await(FirebaseMessaging.getInstance().getToken());
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "push token not available", e);
            return Result.retry();
        }
        // The token is sent only when the server does not have it yet; the answer arrives later.
        if (token != null && !token.equals(pushController.getSentToken())) {
            pushController.sendToken(token, new CoreController.ParsedResponse<Void>() {
                @Override
                public void onSuccess(Void result) {
                    Log.d(PushNotificationsSendingTokenService.class.getSimpleName(), "push token sent");
                }

                @Override
                public void onError(String description) {
                    Log.e(PushNotificationsSendingTokenService.class.getSimpleName(), "push token not sent: " + description);
                }
            });
        }
        return Result.success();
    }
}
