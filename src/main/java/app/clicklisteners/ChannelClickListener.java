/*
 * Dispatches a tap to one of four handlers chosen by the action code given at construction,
 * casting the untyped target and payload to the types that code expects. Code 0 hands a channel
 * from a list to its holder's listener, and codes 1 and 2 forward profile or content requests. Any
 * other value relays a map holder's details to a supplied callback. A mismatched pairing of code
 * and argument types fails with a ClassCastException only when the view is clicked.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder.UserProfileClickListener;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.map.MapListHolder;

import java.util.List;
import java.util.Objects;

public final class ChannelClickListener implements View.OnClickListener {
    public final Object target, payload;
    public final int action;

    public ChannelClickListener(Object target, Object payload, int action) {
        this.target = target;
        this.payload = payload;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // The fields are final, so one instance always takes the same branch.
        switch (action) {
            case 0:
                ChannelArticleHolder channelArticleHolder = (ChannelArticleHolder) target;
                List channelList = (List) payload;
                Objects.requireNonNull(channelArticleHolder);
                ((Channel) channelList.get(1)).setBaseUrl(((Channel) channelList.get(1)).getContentUrl().getApiBaseURL());
                channelArticleHolder.listener.onChannelClick((Channel) channelList.get(1));
                break;
            case 1:
                UserProfileClickListener profileClickListener = (UserProfileClickListener) target;
                User user = (User) payload;
                profileClickListener.holder.listener.onProfileClick(user.getId());
                break;
            case 2:
                FeedProfileHolder feedProfileHolder = (FeedProfileHolder) target;
                FeedModel feed = (FeedModel) payload;
                feedProfileHolder.listener.onShowContent(feed.getFeedApi(), feed.getFeedModel(), feed.getDomain(), feed.getId(), feed.getId());
                break;
            default:
                MapListHolder mapListHolder = (MapListHolder) target;
                MapListHolder.OnClickListener listener = (MapListHolder.OnClickListener) payload;
                if (mapListHolder.contentDetails != null && listener != null) {
                    listener.onClick(mapListHolder.contentDetails);
                }
                break;
        }
    }

}
