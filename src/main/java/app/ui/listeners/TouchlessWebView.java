/*
 * A WebView that still passes touches and clicks to its superclass but always reports them as not
 * handled by returning false.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class TouchlessWebView extends WebView {
    public TouchlessWebView(Context context) {
        super(context, null);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return false;
    }
}
