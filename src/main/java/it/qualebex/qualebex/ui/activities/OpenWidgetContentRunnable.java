/*
 * Deferred task that opens a widget's content in ContentActivity, with the content URL built from
 * the widget's base URL and its id; the two zero arguments are passed unchanged.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;

public final class OpenWidgetContentRunnable implements Runnable {
    public final MainActivity activity;
    public final WidgetItemNews           widget;

    public OpenWidgetContentRunnable(final MainActivity activity, final WidgetItemNews widget) {
        this.activity = activity;
        this.widget = widget;
    }

    @Override
    public final void run() {
        ContentActivity.openUrl(ContentCtrl.getContentUrl(this.widget.getBaseUrl(), this.widget.getId()), 0, 0, this.activity);
    }
}
