/*
 * Shows a full-page advert block. bind reads the block, builds an AdWebViewCtrl over the layout's
 * web view and progress bar, registers a JavaScript bridge for the page, then sets and loads the
 * ad. While the pager moves, onShow and onHide pass focus and blur to the controller, and
 * onDestroyView clears it.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;

import ui.handlers.DmpDataPusher;

/**
 * Block fragment for a full-page advert: the advert's HTML in a web view, timed while on screen.
 * The page can hand data to the DMP through the "QualeBexDMP" JavaScript interface.
 */
public class AdvertFragment extends BlockFragment {

    public static final String JS_INTERFACE = "QualeBexDMP";

    /**
     * Called by the advert page; the data is pushed on the main thread.
     */
    public static class AdvertJSInterface {

        public final AdvertFragment fragment;
        public final Handler handler = new Handler(Looper.getMainLooper());

        public AdvertJSInterface(AdvertFragment fragment) {
            this.fragment = fragment;
        }

        @JavascriptInterface
        public void putData(String key, String value) {
            // WebView calls JavaScript interface methods on a background thread, so the push is
            // posted to the main looper.
            handler.post(new DmpDataPusher(this, key, value));
        }
    }

    public AdWebViewCtrl adCtrl;
    public boolean dmpDisabled;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_advert;
    }

    @Override
    public boolean isToolbarVisible() {
        return false;
    }

    @Override
    public void bind(Block data) {
        View view = getView();
        // If bind stops here, adCtrl is never built, so onShow, onHide and onDestroyView check it
        // for null.
        if (view == null || data.getAdvertData() == null) return;

        // A block without the "dmp_disabled" key counts as not disabled.
        dmpDisabled = data.getData().optBoolean("dmp_disabled", false);

        WebView webView = view.findViewById(R.id.advert_web_view);
        ProgressBar progressBar = view.findViewById(R.id.advert_progress);
        adCtrl = new AdWebViewCtrl(webView, progressBar);
        // The bridge is added before loadAd, because WebView exposes an added interface only to
        // pages loaded after it.
        webView.addJavascriptInterface(new AdvertJSInterface(this), JS_INTERFACE);
        adCtrl.setAd(data.getAdvertData());
        adCtrl.loadAd();
    }

    @Override
    public void onShow() {
        super.onShow();
        if (adCtrl != null) adCtrl.onFocus();
    }

    @Override
    public void onHide() {
        super.onHide();
        if (adCtrl != null) adCtrl.onBlur();
    }

    @Override
    public void onDestroyView() {
        // The controller is cleared before the base fragment's teardown runs.
        if (adCtrl != null) adCtrl.clear();
        super.onDestroyView();
    }
}
