package it.qualebex.qualebex.ui.content;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.listeners.NavigationClickListener3;
import app.ui.listeners.ContentActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;

/**
 * The content screen's toolbar: back, the content's category, share (title and web address).
 * The like controls in it are bound by the screen once the like status is known.
 */
public class ToolbarViewController {

    public final Activity activity;
    public final Context context;
    public final View toolbarView;
    public final TextView titleView;
    public String shareText;

    public ToolbarViewController(Activity activity, View toolbarView) {
        this.activity = activity;
        this.context = activity;
        this.toolbarView = toolbarView;
        titleView = toolbarView.findViewById(R.id.content_toolbar_title);
        toolbarView.findViewById(R.id.content_back).setOnClickListener(new NavigationClickListener3(this, 2));
        toolbarView.findViewById(R.id.content_share).setOnClickListener(new ContentActionClickListener(this, 4));
    }

    public void bind(ContentDetails details) {
        titleView.setText(details.getCategories().isEmpty() ? "" : details.getCategories().get(0).getTitle());
        String webUrl = details.getWebPageURl();
        shareText = webUrl != null && !webUrl.isEmpty() ? details.getTitle() + " " + webUrl : details.getTitle();
    }
}
