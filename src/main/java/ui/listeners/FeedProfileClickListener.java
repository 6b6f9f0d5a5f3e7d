/*
 * Click listener that forwards a feed model's data id to the follow holder's listener as a profile
 * click.
 */
package ui.listeners;

import android.view.View;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;

public final class FeedProfileClickListener implements View.OnClickListener {
    public final EditFollowHolder holder;
    public final FeedModel model;

    public FeedProfileClickListener(EditFollowHolder editFollowHolder, FeedModel feedModel) {
        this.holder = editFollowHolder;
        this.model = feedModel;
    }

    @Override
    public final void onClick(View view) {
        // The holder's listener is read at click time, so whichever listener is set when the click
        // happens receives it.
        holder.listener.onProfileClick(model.getDataId());
    }
}
