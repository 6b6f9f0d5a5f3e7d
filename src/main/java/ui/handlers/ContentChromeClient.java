/*
 * Keeps the default WebChromeClient behaviour for console messages, custom views and progress,
 * adding debug logging of each JavaScript console message under the tag ContentWebContent and of
 * each progress update.
 */
package ui.handlers;

import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ContentChromeClient extends WebChromeClient {
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("ContentWebContent", consoleMessage.message());
        // Returning the superclass result leaves the decision on whether the message counts as
        // handled to the default implementation.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // WebView reports progress as a value from 0 to 100, logged here as plain text.
        Log.d("onProgressChanged", String.valueOf(newProgress));
    }

}
