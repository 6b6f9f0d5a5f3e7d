/*
 * Gives the home-screen widget's collection view a new NewsRemoteViewsFactory, built on the
 * application context, on each onGetViewFactory call.
 */
package it.qualebex.qualebex.ui.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import newswidget.NewsRemoteViewsFactory;

public class HomeNewsService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NewsRemoteViewsFactory(this.getApplicationContext());
    }
}
