/*
 * Shows one web block: bind sets up the page's WebView with JavaScript and DOM storage, hands it
 * and the progress bar to a CustomWebViewClient, and loads either the block's url or its html.
 * setPageLoaded keeps the pageLoaded flag and the progress bar in step, and the WebView is
 * destroyed together with the fragment's view.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;

import ui.handlers.ContentChromeClient;
import ui.handlers.CustomWebViewClient;

/**
 * Block fragment for a web page (the block data's "url", or its "html"); links open outside.
 */
public class CustomWebViewFragment extends BlockFragment {

    public boolean pageLoaded;
    public WebView webView;

    /**
     * The progress bar shows while the page loads; the page shows once it is loaded.
     */
    public static void setPageLoaded(CustomWebViewFragment fragment, boolean loaded, WebView webView, ProgressBar progressBar) {
        // The flag is set before the views are touched, so it holds even when either view is null;
        // the WebView is only ever made visible here, never hidden again.
        fragment.pageLoaded = loaded;
        if (progressBar != null) progressBar.setVisibility(loaded ? View.GONE : View.VISIBLE);
        if (webView != null && loaded) webView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void bind(Block data) {
        View view = getView();
        if (view == null) return;

        if (toolbar != null) {
            if (data.getTitle() != null && !data.getTitle().isEmpty()) toolbar.setTitle(data.getTitle());
            else toolbar.hide();
        }

        webView = view.findViewById(R.id.web_view);
        ProgressBar progressBar = view.findViewById(R.id.web_progress);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient(this, webView, progressBar));
        webView.setWebChromeClient(new ContentChromeClient());

        String url = data.getData().optString("url", "");
        // An empty url selects the html branch; the html is loaded against AdWebViewCtrl.baseUrl
        // so relative links in it resolve, and a block with neither value loads an empty page.
        if (!url.isEmpty()) webView.loadUrl(url);
        else webView.loadDataWithBaseURL(AdWebViewCtrl.baseUrl, data.getData().optString("html", ""), "text/html", "UTF-8", null);
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before super so its resources are freed together with the view.
        if (webView != null) webView.destroy();
        super.onDestroyView();
    }
}
