/*
 * Routes a click to one of six actions picked by the code given at construction, casting the
 * untyped target and argument to what that code expects. The codes open the events channel, open a
 * comment author's profile, show a feed comment, close the zone dialog of the event upload form
 * and write the chosen zone into its label, open a block's channel or today's events, and, for any
 * other code, open a notification sender's profile.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.ui.fragments.blocks.EventsFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.List;
import java.util.Objects;

public final class EventsClickListener implements View.OnClickListener {

    // Selects which of the click actions below runs.
    public final int action;
    public final Object target;
    public final Object argument;

    public EventsClickListener(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0: {
                ChannelEventHolder holder = (ChannelEventHolder) this.target;
                List channels = (List) this.argument;

                Channel channel = ChannelsAdapter.getChannel((List<Channel>) channels, Channel.ChannelTypes.EVENTS_CHANNEL);
                holder.channelListener.onChannelClick(channel);
                break;
            }

            case 1: {
                CommentHolder holder = (CommentHolder) this.target;
                CommentAuthor author = (CommentAuthor) this.argument;

                Objects.requireNonNull(holder);
                // Authors whose id is null or empty are ignored, so no profile opens for them.
                if (author.getId() != null && !author.getId().isEmpty()) {
                    holder.clickListener.onProfileClick(author);
                }
                break;
            }

            case 2: {
                FeedCommentHolder holder = (FeedCommentHolder) this.target;
                FeedModel model = (FeedModel) this.argument;

                // Passes the model's feed action, its nested model, the content domain and id, and
                // the id of the comment to show.
                holder.listener.onShowComment(model.getFeedAction(), model.getFeedModel(), model.getContentId().getDomain(), model.getContentId().getId(), model.getDestinationCommentId());
                break;
            }

            case 3: {
                NewEventUploadFragment fragment = (NewEventUploadFragment) this.target;
                AlertDialog dialog = (AlertDialog) this.argument;

                Objects.requireNonNull(fragment);
                // The dialog is dismissed before the form is touched, so it closes even if the
                // label update below fails.
                dialog.dismiss();
                try {
                    // The label row is found by its view tag, and the lookup and cast sit in a try
                    // block that swallows any exception, so a missing or differently typed row
                    // leaves the form unchanged.
                    View itemView = fragment.recyclerView.findViewWithTag(NewContent.ContentType.POP_UP);
                    RecyclerView recyclerView = fragment.recyclerView;
                    NewEventAdapter.ContentLabelHolder labelHolder = (NewEventAdapter.ContentLabelHolder) recyclerView.findContainingViewHolder(itemView);
                    if (labelHolder != null) {
                        // Zones 0 and 1 map to two label strings; any other value keeps the
                        // current label text, but the confirm button check still runs.
                        int zone = fragment.selectedZoneOption.get();
                        if (zone == 0) {
                            labelHolder.setFormEdit(fragment.getString(R.string.upload_edit_zone_1));

                        } else if (zone == 1) {
                            labelHolder.setFormEdit(fragment.getString(R.string.upload_edit_zone_2));
                        }

                        // Re-checks whether the confirm button may be enabled now that the label
                        // may have changed.
                        fragment.checkEnableConfirmBtn();
                    }
                } catch (Exception ignored) { }
                break;
            }

            case 4: {
                EventsFragment fragment = (EventsFragment) this.target;
                Block block = (Block) this.argument;
                Objects.requireNonNull(fragment);
                // A block whose featured field equals this title, ignoring case, opens the events
                // activity for today instead of its own action; optString yields an empty string
                // for a missing key, so such blocks take the else branch.
                if (block.getData().optString("featured").equalsIgnoreCase("EVENTI DEL GIORNO")) {
                    EventsActivity.open(fragment.getContext(), "today");
                } else {
                    fragment.openChannel(block.getAction());
                }
                break;
            }

            // Codes 5 and above, and negative codes, fall through to the notification action.
            default: {
                NotificationsAdapter.NotificationsHolder holder = (NotificationsAdapter.NotificationsHolder) this.target;
                View itemView = (View) this.argument;

                Objects.requireNonNull(holder);
                PublicProfileActivity.startActivity(itemView.getContext(), holder.adapter.notifications.get(holder.getBindingAdapterPosition()).getSourceUserId());
                break;
            }
        }
    }
}
