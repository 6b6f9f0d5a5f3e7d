/*
 * Collects impression HTML snippets per list position and fires each one by loading it into a new
 * WebView added to the container. The readAndClean methods walk block lists, page lists or scroll
 * items. They keep non-ad entries and only those ads marked for rendering, and record every ad's
 * snippet under the position it maps to in the filtered list. loadImpression renders one
 * position's snippet, and loadImpressionAll renders all of them.
 */
package it.qualebex.qualebex.ui.common;

import android.os.Build;
import android.util.SparseArray;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.iubenda.iab.IubendaCMP;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.content.scroll.AdvHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;

import impression.ImpressionWebViewClient;

import java.util.ArrayList;
import java.util.List;

public class ImpressionsViewCtrl
{
	public static String baseUrl = "https://www.portal.example";

	public final         FrameLayout           container;
	/**
	 * Position to concatenated HTML; several ads mapped to one position accumulate in a single
	 * entry.
	 */
	public final         SparseArray<String>   impressions     = new SparseArray<>();

	static
	{
		if (baseUrl.contains("http:"))
			baseUrl = baseUrl.replace("http:", "https:");
	}

	public final void appendImpression(int index, String impressions)
	{
		// Appending "<a>" and then "<b>" at position 3 stores "<a><b>".
		this.impressions.put(index, this.impressions.get(index, "") + impressions);
	}

	public void loadImpression(int itemPosition)
	{
		loadImpression(impressions.get(itemPosition, ""));
	}

	public void loadImpression(String impression)
	{
		// Returns early only when purpose 5 is disabled and the snippet is empty; otherwise a
		// WebView is created, even for an empty string.
		if (!IubendaCMP.isPurposeEnabled(5))
			if (impression.isEmpty())
				return;

		// Every call adds another WebView to the container, built on the application context.
		WebView webView = new WebView(container.getContext().getApplicationContext());
		webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		container.addView(webView);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setAllowFileAccessFromFileURLs(false);

		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);

		settings.setUserAgentString(AdWebViewCtrl.appendUserAgent(settings.getUserAgentString()));

		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			webView.getSettings().setOffscreenPreRaster(true);

		webView.loadDataWithBaseURL(baseUrl, impression, "text/html", "UTF-8", null);
		webView.setWebViewClient(new ImpressionWebViewClient(this, webView));
	}

	public void loadImpressionAll()
	{
		for(int i = 0; i< impressions.size(); i++)
			loadImpression(impressions.valueAt(i));
	}

	public ImpressionsViewCtrl(FrameLayout container)
	{
		this.container = container;
	}

	public List<Block> readAndCleanBlocksImpressions(List<Block> blocks, int itemsCount)
	{
		// itemsCount is the number of items already in the list; 0 means a fresh list, so earlier
		// impressions are dropped.
		if (itemsCount == 0)
			impressions.clear();

		List<Block> cleanList = new ArrayList<>();

		for (Block block : blocks)
			if (block.getType() != null && block.getType().equals("ADVERT")) {
				// ADVERT blocks without advert data are dropped, and no impression is recorded for
				// them.
				if (block.getAdvertData() == null)
					continue;

				if (block.getAdvertData().isRender())
					cleanList.add(block);

				// A rendered ad takes its own slot, while a non-rendered ad attaches to the
				// preceding kept item. With itemsCount 10 and two kept blocks, a non-rendered ad
				// maps to 11 and a following rendered ad to 12. A leading non-rendered ad in a
				// fresh list maps to -1.
				appendImpression(itemsCount + cleanList.size() - 1, block.getAdvertData().getImpression());

			} else
				cleanList.add(block);

		return cleanList;
	}

	public List<Object> readAndCleanPagesImpressions(List<Object> pages)
	{
		// Always starts from an empty map, with positions counted from 0.
		impressions.clear();

		List<Object> cleanList = new ArrayList<>();

		for (Object obj : pages) {
			if (obj instanceof AdResponse) {
				AdResponse item = (AdResponse) obj;

				if (item.isRender())
					cleanList.add(obj);

				appendImpression(cleanList.size() - 1, item.getImpression());

			} else
				cleanList.add(obj);
		}

		return cleanList;
	}

	public ScrollPresenter.ScrollItems readAndCleanScrollItemsImpressions(ScrollPresenter.ScrollItems items)
	{
		impressions.clear();

		ScrollPresenter.ScrollItems list = new ScrollPresenter.ScrollItems();

		for (ScrollPresenter.ScrollItem item : items) {
			if (item instanceof AdvHolder.AdvItem) {
				AdvHolder.AdvItem advItem = (AdvHolder.AdvItem) item;
				AdResponse ad = advItem.getAdResponse();

				if (ad.isRender())
					list.add(item);

				// Same mapping rule as for blocks, applied to scroll items without an offset.
				appendImpression(list.size() - 1, ad.getImpression());

			} else
				list.add(item);
		}

		return list;
	}
}
