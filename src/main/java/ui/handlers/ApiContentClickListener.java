/*
 * Opens a news item's content page when a view is clicked, building the URL from the item's API
 * base URL and id and handing it to ContentActivity with the stored list position.
 */
package ui.handlers;

import android.view.View;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.content.ContentActivity;

public final class ApiContentClickListener implements View.OnClickListener {

    public final BlockItemNews item;
    public final int position;
    public final View view;

    public ApiContentClickListener(BlockItemNews item, int position, View view) {
        this.item = item;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Uses the context of the captured view rather than the clicked view v, and always passes
        // 0 as openUrl's second argument.
        ContentActivity.openUrl(ContentCtrl.getContentUrl(item.getApiUrl().getApiBaseURL(), item.getId()), 0, position, view.getContext());
    }

}
