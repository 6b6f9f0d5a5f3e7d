package ui.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

import java.util.Objects;

/**
 * Builds the ContentId sent to the top menu, based on the action, the feed type and ownership.
 */
public final class FeedProfileMenuClickListener implements View.OnClickListener {
    public final boolean isOwner;
    public final FeedModel model;
    public final FeedProfileHolder holder;

    public FeedProfileMenuClickListener(FeedProfileHolder feedProfileHolder, FeedModel feedModel, boolean isOwner) {
        this.holder = feedProfileHolder;
        this.model = feedModel;
        this.isOwner = isOwner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FeedProfileHolder feedProfileHolder = this.holder;
        FeedModel feedModel = this.model;
        boolean isOwner = this.isOwner;
        int i = FeedProfileHolder.VIEW_TYPE;
        Objects.requireNonNull(feedProfileHolder);
        // A PUBLISH item takes this branch alone, so the listener is called once.
        if (feedModel.getFeedAction().equals(FeedModel.FeedAction.PUBLISH)) {
            feedProfileHolder.listener.onTopMenuClick(feedModel.getFeedApi(), new ContentId(feedModel.getSourceUserId(), feedModel.getContentId().getDomain()));
            return;
        }
        // For ITEM feeds, an owner gets the item id with the domain, and anyone else gets the user
        // id paired with the item id.
        if (feedModel.getFeedApi().equals(FeedModel.FeedType.ITEM)) {
            if (isOwner) {
                feedProfileHolder.listener.onTopMenuClick(feedModel.getFeedApi(), new ContentId(feedModel.getId(), feedModel.getContentId().getDomain()));
                return;
            } else {
                feedProfileHolder.listener.onTopMenuClick(feedModel.getFeedApi(), new ContentId(feedModel.getUser().getId(), feedModel.getId()));
                return;
            }
        }
        // For other types, only the owner gets the id rebuilt; anyone else gets the model's own
        // ContentId.
        if (isOwner) {
            feedProfileHolder.listener.onTopMenuClick(feedModel.getFeedApi(), new ContentId(feedModel.getId(), feedModel.getContentId().getDomain()));
        } else {
            feedProfileHolder.listener.onTopMenuClick(feedModel.getFeedApi(), feedModel.getContentId());
        }
    }
}
