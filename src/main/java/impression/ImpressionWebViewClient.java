package impression;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;

/**
 * Client of a hidden impression web view: the impression page stays where it is, and once it has
 * loaded (its pixels called) the web view is taken away.
 */
public final class ImpressionWebViewClient extends WebViewClient {

    public final ImpressionsViewCtrl ctrl;
    public final WebView webView;

    public ImpressionWebViewClient(ImpressionsViewCtrl ctrl, WebView webView) {
        this.ctrl = ctrl;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ctrl.container.post(() -> {
            ctrl.container.removeView(webView);
            webView.destroy();
        });
    }
}
