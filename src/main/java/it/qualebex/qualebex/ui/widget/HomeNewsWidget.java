package it.qualebex.qualebex.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;

/**
 * The home-screen widget: a list of the latest news (HomeNewsService gives its rows). A tapped
 * row opens MainActivity with the row's item in the extra "it.qualebex.qualebex.widget.data".
 */
public class HomeNewsWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, buildViews(context, appWidgetId));
        }
        FetchNewsService.startActionFetchingNews(context);
    }

    public static RemoteViews buildViews(Context context, int appWidgetId) {
        Intent service = new Intent(context, HomeNewsService.class);
        service.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // A data URI per widget, so each widget gets its own list adapter.
        service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_home_news);
        views.setRemoteAdapter(R.id.widget_news_list, service);
        views.setEmptyView(R.id.widget_news_list, R.id.widget_news_empty);

        // The rows' fill-in intents add the item to this template.
        Intent open = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        views.setPendingIntentTemplate(R.id.widget_news_list,
                PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        return views;
    }

    /**
     * The stored items changed: every widget on the home screen reads them again.
     */
    public static void notifyItemsChanged(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, HomeNewsWidget.class));
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_news_list);
    }
}
