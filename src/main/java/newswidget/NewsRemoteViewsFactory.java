package newswidget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the home-screen widget: one per stored news item (WidgetItemNews.load), each
 * handing its item to MainActivity when tapped.
 */
public class NewsRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    public final Context context;
    public List<WidgetItemNews> items = new ArrayList<>();

    public NewsRemoteViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        items = WidgetItemNews.load(context);
    }

    @Override
    public void onDataSetChanged() {
        items = WidgetItemNews.load(context);
    }

    @Override
    public void onDestroy() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        WidgetItemNews item = items.get(position);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_news_item);
        views.setTextViewText(R.id.widget_news_title, item.getTitle());
        views.setTextViewText(R.id.widget_news_category, item.getCategory() != null ? item.getCategory() : "");

        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("it.qualebex.qualebex.widget.data", item);
        views.setOnClickFillInIntent(R.id.widget_news_item, fillInIntent);
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
