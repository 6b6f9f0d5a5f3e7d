/*
 * Routes a tap on a recycler row to one of two handlers picked by the action code. Code 0 passes
 * the films channel of a channel list to the row's listener, and any other code opens the comment
 * author's profile. Target and payload are cast only at click time, so their types must match the
 * chosen code.
 */
package app.clicklisteners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;

import java.util.List;
import java.util.Objects;

public final class ChannelCommentClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder target;
    public final Object payload;
    public final int action;

    public ChannelCommentClickListener(RecyclerView.ViewHolder target, Object payload, int action) {
        this.target = target;
        this.payload = payload;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ChannelEventHolder channelEventHolder = (ChannelEventHolder) target;
                List channelList = (List) payload;
                // The films channel is found by its type through the adapter, not by its position
                // in the list.
                channelEventHolder.listener.onChannelClick(ChannelsAdapter.getChannel(channelList, Channel.ChannelTypes.FILMS_CHANNEL));
                break;
            default:
                CommentHolder commentHolder = (CommentHolder) target;
                CommentAuthor commentAuthor = (CommentAuthor) payload;
                Objects.requireNonNull(commentHolder);
                // Authors with a null or empty id are skipped, so the profile listener only gets
                // an author that has an id.
                if (commentAuthor.getId() != null && !commentAuthor.getId().isEmpty()) {
                    commentHolder.clickListener.onProfileClick(commentAuthor);
                }
                break;
        }
    }

}
