/*
 * Top-menu click listener for a profile feed row. It builds a ContentId from the item's action,
 * its feed type and whether the viewer owns it. It then hands that id, with the feed API type, to
 * the holder's listener.
 */
package ui.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

import java.util.Objects;

public final class FeedProfileMenuClickListener implements View.OnClickListener {
    public final boolean isOwner;
    public final FeedModel model;
    public final FeedProfileHolder holder;

    public FeedProfileMenuClickListener(FeedProfileHolder feedProfileHolder, FeedModel feedModel, boolean isOwner) {
        this.holder = feedProfileHolder;
        this.model = feedModel;
        this.isOwner = isOwner;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(holder);
        // A PUBLISH item takes this branch alone, so the listener is called once.
        if (model.getFeedAction().equals(FeedModel.FeedAction.PUBLISH)) {
            // PUBLISH rows are keyed on the source user id and the content's domain, whatever
            // isOwner is.
            holder.listener.onTopMenuClick(model.getFeedApi(), new ContentId(model.getSourceUserId(), model.getContentId().getDomain()));
            return;
        }
        // ITEM rows: an owner gets (model id, domain); anyone else gets (user id, model id).
        if (model.getFeedApi().equals(FeedModel.FeedType.ITEM)) {
            if (isOwner) {
                holder.listener.onTopMenuClick(model.getFeedApi(), new ContentId(model.getId(), model.getContentId().getDomain()));
                return;
            } else {
                holder.listener.onTopMenuClick(model.getFeedApi(), new ContentId(model.getUser().getId(), model.getId()));
                return;
            }
        }
        // Other rows: an owner gets the same (model id, domain) key as an ITEM owner; anyone else
        // gets the model's content id unchanged.
        if (isOwner) {
            holder.listener.onTopMenuClick(model.getFeedApi(), new ContentId(model.getId(), model.getContentId().getDomain()));
        } else {
            holder.listener.onTopMenuClick(model.getFeedApi(), model.getContentId());
        }
    }
}
