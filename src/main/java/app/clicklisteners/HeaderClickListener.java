/*
 * Takes a target and an action code but no argument, and runs one of seven click actions on that
 * target: opening a header's channel, closing the contact screen, toggling a profile's feed sheet,
 * liking a comment, forwarding a click to a feed row's action view, toggling the email sign-in
 * sheet, or opening notification settings. Whatever data an action needs is read from the target
 * itself, such as the tag stored on a holder's item view.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataHolder.ChannelHeaderHolder;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;

public final class HeaderClickListener implements View.OnClickListener {

    // Selects which of the click actions below runs.
    public final int action;
    public final Object target;

    public HeaderClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0: {
                ChannelHeaderHolder holder = (ChannelHeaderHolder) this.target;

                // The channel comes from the item view's tag, so the adapter must set that tag
                // when binding; with no tag the listener receives null.
                Channel channel = (Channel) holder.itemView.getTag();
                holder.channelListener.onChannelClick(channel);
                break;
            }

            case 1: {
                ContactUserActivity activity = (ContactUserActivity) this.target;

                activity.finish();
                break;
            }

            case 2: {
                PublicProfileActivity profileActivity = (PublicProfileActivity) this.target;

                // The feed sheet is offered only on other users' profiles and only when feeds are
                // loaded and not empty.
                if (!profileActivity.isPersonalProfile()) {
                    if (profileActivity.feeds != null && !profileActivity.feeds.isEmpty()) {
                        profileActivity.feedBottomSheet.setData(profileActivity.feeds);
                        profileActivity.feedBottomSheet.showHide();
                    }
                }
                break;
            }

            case 3: {
                CommentHolder holder = (CommentHolder) this.target;

                Comment comment = (Comment) holder.itemView.getTag();
                // The like button and the absolute adapter position go along with the comment so
                // the listener can update that row.
                holder.clickListener.onLikeClick(comment, holder.likeButton, holder.getAbsoluteAdapterPosition());
                break;
            }

            case 4: {
                FeedEventHolder holder = (FeedEventHolder) this.target;

                // Runs whatever click listener the action view has, so clicking this view behaves
                // like clicking the action view.
                holder.actionView.callOnClick();
                break;
            }

            case 5: {
                SignInWithEmailFragment.SignInWithEmailAdapter adapter = (SignInWithEmailFragment.SignInWithEmailAdapter) this.target;

                adapter.fragment.bottomSheetDialog.showHide();
                break;
            }

            default: {
                NotificationsFragment fragment = (NotificationsFragment) this.target;

                // getContext is null once the fragment is detached, and then nothing opens.
                if (fragment.getContext() != null) {
                    NotificationSettingsActivity.start(fragment.getContext());
                }
                break;
            }
        }
    }
}
