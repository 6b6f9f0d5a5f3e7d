package newswidget;

import android.util.Log;

import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.widget.FetchNewsService;
import it.qualebex.qualebex.ui.widget.HomeNewsWidget;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest news fetched by FetchNewsService: they replace the widget's stored items and the
 * widgets on the home screen show them. On an error the stored items stay.
 */
public final class ChannelItemsCallback implements CoreController.ParsedResponse<List<BlockItemNews>> {

    public final FetchNewsService service;

    public ChannelItemsCallback(FetchNewsService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(List<BlockItemNews> result) {
        List<WidgetItemNews> items = new ArrayList<>();
        for (BlockItemNews item : result) {
            items.add(new WidgetItemNews(item));
        }
        WidgetItemNews.save(service.getContext(), items);
        HomeNewsWidget.notifyItemsChanged(service.getContext());
    }

    @Override
    public void onError(String description) {
        Log.w("FetchNewsService", "widget news not fetched: " + description);
    }
}
