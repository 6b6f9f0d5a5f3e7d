/*
 * Shows one advert row of the content scroll. The holder builds an AdWebViewCtrl over the row's
 * web view and progress bar once, and each bind hands it the item's ad response and starts
 * loading.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;

/**
 * An advert between the rows of the content: its HTML in a web view, timed while it is shown.
 */
public class AdvHolder extends ItemHolder {

    /**
     * Taken once when the class loads, so every advert row shares one view type that differs from
     * the other types drawn from newType.
     */
    public static final int ADV_TYPE = newType();

    public final AdWebViewCtrl adCtrl;

    public AdvHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_adv);
        WebView webView = itemView.findViewById(R.id.adv_web_view);
        ProgressBar progressBar = itemView.findViewById(R.id.adv_progress);
        adCtrl = new AdWebViewCtrl(webView, progressBar);
    }

    @Override
    public void bindItem(ScrollPresenter.ScrollItem item) {
        // The ad is set before loading, and a recycled row loads the new item's ad again.
        adCtrl.setAd(((AdvItem) item).getAdResponse());
        adCtrl.loadAd();
    }

    public static class AdvItem extends ScrollPresenter.ScrollItem {
        public final AdResponse adResponse;

        public AdvItem(AdResponse adResponse) {
            this.adResponse = adResponse;
        }

        public AdResponse getAdResponse() {
            return adResponse;
        }
    }
}
