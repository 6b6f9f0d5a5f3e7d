/*
 * Opens a news item's content page on click, using the item's base URL and id with the stored
 * position and the captured view's context; it differs from ApiContentClickListener only in
 * calling getBaseUrl() instead of the API base URL.
 */
package ui.handlers;

import android.view.View;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.content.ContentActivity;

public final class ContentClickListener implements View.OnClickListener {

    public final BlockItemNews item;
    public final int position;
    public final View view;

    public ContentClickListener(BlockItemNews item, int position, View view) {
        this.item = item;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ContentActivity.openUrl(ContentCtrl.getContentUrl(item.getBaseUrl(), item.getId()), 0, position, view.getContext());
    }

}
