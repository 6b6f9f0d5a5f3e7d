/*
 * Runs as a WorkManager worker that loads the latest-news channel for the widget.
 * startActionFetchingNews gets a request from buildWorkRequest and enqueues it as unique work.
 * That request's input data carries "fetch_news" under the Intent.ACTION_VIEW key. doWork later
 * reads that key and, on a match, asks channelController for the channel's items, passing a
 * ChannelItemsCallback bound to this worker.
 */
package it.qualebex.qualebex.ui.widget;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import newswidget.ChannelItemsCallback;

import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.service.CoreWorker;

public class FetchNewsService extends CoreWorker {

    //region public members
    public final ChannelCtrl channelController = new ChannelCtrl(this);
    /**
     * The WorkManager instance that startActionFetchingNews last enqueued the work with.
     */
    public static WorkManager workManager;
    //endregion

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        // Intent.ACTION_VIEW is only reused here as the Data key. The value is whatever
        // buildWorkRequest stored, or null if the request carried no such key.
        String action = data.getString(Intent.ACTION_VIEW);

        if("fetch_news".equals(action)) {
            Channel latest = new Channel("https://www.news-portal.example/~shared/do/api/mobile-app/", Channel.ChannelTypes.LATEST_CHANNEL, this.getContext());
            channelController.getItemsByPage(latest, new ChannelItemsCallback(this));

            // Both paths return success with the unchanged input data, so WorkManager records the
            // work as finished and never retries it.
            return Result.success(data);
        }

        return Result.success(data);
    }

    //region constructor
    public FetchNewsService(@NonNull Context context, @NonNull WorkerParameters workerParameters)
    {
        super(context, workerParameters);
    }
    //endregion

    //region WorkManager build request
    public static OneTimeWorkRequest buildWorkRequest() {
        Data inputData = new Data.Builder()
                .putString(Intent.ACTION_VIEW, "fetch_news")
                .build();

        return new OneTimeWorkRequest.Builder(FetchNewsService.class)
                .setInputData(inputData)
                .addTag("fetch_news")
                .build();
    }
    //endregion

    //region StartActionFetchingNews
    public static void startActionFetchingNews(Context context) {
        // Every call enqueues the work.
        workManager = WorkManager.getInstance(context);

        OneTimeWorkRequest workRequest = buildWorkRequest();

        // With ExistingWorkPolicy.KEEP, a call made while unfinished "fetch_news" work is pending
        // or running leaves that work in place and drops the new request.
        workManager.enqueueUniqueWork(
                "fetch_news",
                ExistingWorkPolicy.KEEP,
                workRequest
        );
    }
    //endregion
}
