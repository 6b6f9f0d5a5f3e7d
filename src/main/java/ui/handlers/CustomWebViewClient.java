/*
 * Keeps a fragment's loading state in step with a WebView and sends every followed link out of the
 * app. A page start marks the page as not loaded, while a page finish or a received error marks it
 * loaded; each goes through the fragment's static setPageLoaded with the stored WebView and
 * ProgressBar. Both URL-override callbacks build an ACTION_VIEW intent, swallow
 * ActivityNotFoundException and return true, so the WebView itself never navigates to a followed
 * link.
 */
package ui.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import it.qualebex.qualebex.ui.fragments.blocks.CustomWebViewFragment;

public final class CustomWebViewClient extends WebViewClient {

    public final CustomWebViewFragment fragment;
    public final WebView webView;
    public final ProgressBar progressBar;

    public CustomWebViewClient(CustomWebViewFragment fragment, WebView webView, ProgressBar progressBar) {
        this.fragment = fragment;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    /**
     * Every link the page follows is handed to an external ACTION_VIEW activity; returning true
     * stops the WebView from loading it itself. A link no installed app opens is ignored.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(request.getUrl());
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
        return true;
    }

    /**
     * String-based callback that platforms older than the WebResourceRequest variant still invoke;
     * it behaves identically, parsing the URL with Uri.parse before launching the intent.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        CustomWebViewFragment.setPageLoaded(fragment, true, webView, progressBar);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Marking the page as not loaded at every start means a later finish or error is what
        // flips it back to true.
        CustomWebViewFragment.setPageLoaded(fragment, false, webView, progressBar);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // The WebResourceRequest form of this callback fires for any failed resource, such as an
        // image or iframe, not only the main page, so one failed subresource also reports the page
        // as loaded.
        CustomWebViewFragment.setPageLoaded(fragment, true, webView, progressBar);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

}
