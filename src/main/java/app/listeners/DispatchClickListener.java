/*
 * Turns one View click into one of nine actions, picked by the integer kind fixed at construction;
 * kinds 0 to 7 each have a branch and every other value falls to the default. Only the target
 * object is passed in, so every branch reads what it needs from it, or from view tags and adapter
 * positions. Some branches quietly do nothing when a guard fails: an author without an id, a
 * hidden image, a missing dialog. The target must have the type its kind expects, or the cast
 * throws at click time.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataHolder.ChannelListHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.feed.controller.AuthorMenuListener;
import it.qualebex.qualebex.ui.feed.controller.FeedAuthorViewController;
import it.qualebex.qualebex.ui.filtered.events.EventsAdapter;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.profile.LikesFragment;
import it.qualebex.qualebex.ui.views.UserRowView;

public final class DispatchClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public DispatchClickListener(final Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((NewDiscussionAdapter.NewDiscussionFormListener)target).sendData();
                break;
            case 1: {
                ChannelListHolder holder = (ChannelListHolder) target;
                // The channel is read back from the row's tag, so the binding code must tag
                // itemView with its Channel before any click.
                Channel channel = (Channel) holder.itemView.getTag();
                holder.listener.onChannelClick(channel);
                break;
            }
            case 2: {
                ContactUserActivity activity = (ContactUserActivity) target;
                // The clicked view hides itself before the activity may finish.
                view.setVisibility(View.GONE);
                // The activity finishes only after a message was sent; otherwise the click just
                // hides the view.
                if (activity.sent) {
                    activity.finish();
                }
                break;
            }
            case 3: {
                View imageView = (AppCompatImageView) target;
                // Forwards the click only while the image is visible.
                if (imageView.getVisibility() == View.VISIBLE) {
                    // callOnClick runs the image's own click listener, so this view behaves as a
                    // second tap area for it.
                    imageView.callOnClick();
                }
                break;
            }
            case 4: {
                CommentHolder holder = (CommentHolder) target;
                CommentAuthor author = ((Comment) holder.itemView.getTag()).getAuthor();
                // A null or empty author id means there is no profile to show, so the click is
                // dropped.
                if (author.getId() != null && !author.getId().isEmpty()) {
                    holder.clickListener.onProfileClick(author);
                }
                break;
            }
            case 5: {
                AuthorMenuListener menuListener = (AuthorMenuListener) target;
                FeedAuthorViewController controller = menuListener.controller;
                // The feed item's id and magazine URL are packed into a ContentId for an ITEM menu
                // action.
                controller.listener.onTopMenuClick(FeedModel.FeedAction.ITEM,
                        new ContentId(controller.feedItem.getId(), menuListener.controller.feedItem.getMagazineUrl()));
                break;
            }
            case 6: {
                EventsAdapter.EventHolder holder = (EventsAdapter.EventHolder) target;
                // The holder's absolute adapter position indexes the adapter's contents list
                // directly, so the holder must be bound when clicked.
                ContentActivity.open(holder.adapter.contents.get(holder.getAbsoluteAdapterPosition()), 1,
                        holder.itemView.getContext());
                break;
            }
            case 7: {
                NewProductUploadFragment fragment = (NewProductUploadFragment) target;
                // Zone 1 is the value that ContentClickListener2's default branch turns into the
                // zone_2 label.
                fragment.selectedZone.set(1);
                UserRowView row = fragment.zoneTwoRow;
                // Both radios are cleared before zone two is checked, which leaves exactly one
                // checked whatever the state was before.
                fragment.zoneOneRow.setRadioChecked(false);
                fragment.zoneTwoRow.setRadioChecked(false);
                row.setRadioChecked(true);
                break;
            }
            default: {
                LikesFragment.LikesAdapter.LikesHolder holder = (LikesFragment.LikesAdapter.LikesHolder) target;
                LikesFragment.LikesAdapter adapter = holder.adapter;
                // The clicked like's status is stored on the fragment before the sheet opens. With
                // no sheet, it is still stored.
                adapter.fragment.selectedStatus = adapter.likes.get(holder.getAbsoluteAdapterPosition()).getLike();
                BottomFeedSheetDialog dialog = holder.adapter.fragment.bottomSheetDialog;
                if (dialog != null) {
                    dialog.onOpenDialog();
                }
                break;
            }
        }
    }
}
