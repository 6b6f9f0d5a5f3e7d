/*
 * Tests the home-screen news widget by playing the launcher's part by hand. News items are fetched
 * by unique work named "fetch_news", stored, and read back with WidgetItemNews.load. showRows
 * binds HomeNewsService and renders its factory's rows in the widget's ListView. A fetch can start
 * from the main screen, from placing a widget or from an update broadcast. The tests check the
 * stored rows, a row's tap, a later fetch picking up a new article and a failed fetch that leaves
 * the rows unchanged.
 */
package it.qualebex.qualebex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import backendstub.Json;
import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.widget.HomeNewsService;
import it.qualebex.qualebex.ui.widget.HomeNewsWidget;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;

/** The home-screen news widget: the worker stores the latest news, the list shows them, a row opens its item. */
public class WidgetTest extends AppTestBase {

    /** The launcher binds the list's service and shows its factory's rows in the widget's list. */
    private RemoteViewsService.RemoteViewsFactory showRows(int widgetId, ListView list) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeNewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // create() runs the service's onCreate; the factory is then requested with the same
        // intent.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(HomeNewsService.class, intent).create().get().onGetViewFactory(intent);
        // The system calls the factory's onCreate before asking for any row.
        factory.onCreate();
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return factory.getCount();
            }

            public Object getItem(int position) {
                return null;
            }

            public long getItemId(int position) {
                return factory.getItemId(position);
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                RemoteViews row = factory.getViewAt(position);
                // Marks the row as a collection child, as the list host does, so that applying it
                // attaches its fill-in click intent for the list's template.
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(parent.getContext(), parent);
            }
        });
        // A fixed 600 by 1200 measure and layout makes the ListView build its visible rows;
        // without it, getChildAt finds no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);
        return factory;
    }

    @Test
    public void workerStoresTheLatestNewsAndARowTapOpensItsItem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        startToMain();
        // the main screen enqueues the fetch; the worker asks the stand-in for the latest channel
        waitFor("items stored", () -> !WidgetItemNews.load(app).isEmpty());
        List<WidgetItemNews> stored = WidgetItemNews.load(app);
        assertTrue(backend().requestLog().stream().anyMatch(l -> l.contains("/mobile-app/item/list")));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(HomeNewsWidget.class, R.layout.widget_home_news);
        ListView list = widgets.getViewFor(widgetId).findViewById(R.id.widget_news_list);
        RemoteViewsService.RemoteViewsFactory factory = showRows(widgetId, list);
        assertEquals(stored.size(), factory.getCount());
        View row = list.getChildAt(1);
        assertEquals(stored.get(1).getTitle(), ((TextView) row.findViewById(R.id.widget_news_title)).getText().toString());

        // the tap sends the list's template with the row's fill-in
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The click fills the list's template intent with the row's fill-in; the result targets
        // the main activity.
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // the system starts the main screen with the row's item (the driver follows it)
        waitFor("content", () -> current() instanceof ContentActivity && showsText(stored.get(1).getTitle()));

        // a new article on the stand-in; the launcher's next periodic update fetches it in the same process
        Map<String, Object> article = Json.copy(backend().find("contents", "id", "1001"));
        article.put("id", "1901");
        article.put("title", "Nuovo articolo dopo il primo aggiornamento");
        article.put("created", "2030-01-01T08:00:00+01:00");
        backend().table("contents").add(article);
        // The update broadcast the launcher sends, aimed at the widget provider with this widget's
        // id.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(app, HomeNewsWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
        waitFor("new item stored", () -> article.get("title").equals(WidgetItemNews.load(app).get(0).getTitle()));
        // Binding again gives a new factory, whose onCreate reads the updated store.
        showRows(widgetId, list);
        assertEquals(article.get("title"), ((TextView) list.getChildAt(0).findViewById(R.id.widget_news_title)).getText().toString());
    }

    @Test
    public void widgetPlacedBeforeTheAppOpensFetchesAndAFailedFetchKeepsItsRows() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // the widget's first update fetches the news, with no screen of the app opened
        int widgetId = widgets.createWidget(HomeNewsWidget.class, R.layout.widget_home_news);
        waitFor("items stored", () -> !WidgetItemNews.load(app).isEmpty());
        String first = WidgetItemNews.load(app).get(0).getTitle();
        // Kept so that the wait below can tell a later run of the same unique work from this one.
        UUID firstFetch = works().get(0).getId();

        // at the next update the stand-in cannot be reached: the fetch fails and the rows stay
        server.stop();
        // Placing a second widget triggers another update and so another fetch.
        widgets.createWidget(HomeNewsWidget.class, R.layout.widget_home_news);
        // Any finished state counts, because what matters is that the fetch has run.
        waitFor("second fetch done", () -> works().stream().anyMatch(w -> !w.getId().equals(firstFetch) && w.getState().isFinished()));
        ListView list = widgets.getViewFor(widgetId).findViewById(R.id.widget_news_list);
        showRows(widgetId, list);
        assertEquals(first, ((TextView) list.getChildAt(0).findViewById(R.id.widget_news_title)).getText().toString());
    }

    /**
     * Blocks on the future; a failed or interrupted wait becomes an AssertionError and fails the
     * test.
     */
    private static List<WorkInfo> works() {
        try {
            return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("fetch_news").get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
