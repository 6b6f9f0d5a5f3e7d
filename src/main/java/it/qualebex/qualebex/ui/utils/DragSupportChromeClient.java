package it.qualebex.qualebex.ui.utils;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of a web view that sits in a vertical pager: a mostly vertical drag goes to the
 * pager (to turn the page), a horizontal one stays in the page (carousels, maps).
 */
public class DragSupportChromeClient extends WebChromeClient {

    public final WebView webView;
    public float downX;
    public float downY;

    @SuppressLint("ClickableViewAccessibility")
    public DragSupportChromeClient(WebView webView) {
        this.webView = webView;
        webView.setOnTouchListener((v, event) -> {
            ViewParent parent = v.getParent();
            if (parent == null) return false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(event.getX() - downX);
                    float dy = Math.abs(event.getY() - downY);
                    parent.requestDisallowInterceptTouchEvent(dx >= dy);
                    break;
                default:
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return false;
        });
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return onCreateWindow(view, isDialog, resultMsg);
    }

    /**
     * A page asks for a new window; false lets the web view refuse it.
     */
    public boolean onCreateWindow(WebView view, boolean isDialog, Message resultMsg) {
        return false;
    }
}
