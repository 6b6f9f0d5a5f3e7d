/*
 * Runs one of four click actions picked by action code: opening the events channel from a channel
 * list, showing a feed comment author's profile, confirming sign-out from the settings dialog, or
 * opening a notification sender's profile. The sign-out path is the involved one: it dismisses the
 * dialog, deletes the session, starts the main activity for a result, refreshes the settings views
 * and sends a local notification broadcast, in that order.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.List;
import java.util.Objects;

public final class SettingsClickListener implements View.OnClickListener {

    // Selects which of the click actions below runs.
    public final int action;
    public final Object target;
    public final Object argument;

    public SettingsClickListener(Object target, Object argument, int action) {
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

                // Selects the EVENTS_CHANNEL entry from the list and passes it to the holder's
                // channel listener.
                Channel channel = ChannelsAdapter.getChannel((List<Channel>) channels, Channel.ChannelTypes.EVENTS_CHANNEL);
                holder.channelListener.onChannelClick(channel);
                break;
            }

            case 1: {
                FeedCommentHolder holder = (FeedCommentHolder) this.target;
                FeedModel model = (FeedModel) this.argument;

                holder.listener.onShowProfile(model.getSourceUserId());
                break;
            }

            case 2: {
                SettingsFragment fragment = (SettingsFragment) this.target;
                AlertDialog dialog = (AlertDialog) this.argument;

                Objects.requireNonNull(fragment);
                // The dialog is closed first so it is gone before the session is cleared.
                dialog.dismiss();
                // Deletes the stored session, so the steps below run in the signed-out state.
                fragment.session.delete(fragment.getContext());
                // getActivity is null when the fragment is detached, so the main screen is
                // launched only while the fragment is attached.
                if (fragment.getActivity() != null) {
                    Intent mainIntent = new Intent(fragment.getActivity(), MainActivity.class);
                    // The request code is the value the caller gets back in onActivityResult.
                    ActivityCompat.startActivityForResult(fragment.getActivity(), mainIntent, SettingsFragment.SIGN_OUT_ACTION_RESULT, new Bundle());
                }
                // Refreshes the settings views after the session is deleted so they match the
                // signed-out state.
                SettingsFragment.updateViews(fragment);
                // The NEW_NOTIFICATION broadcast goes through LocalBroadcastManager, so it reaches
                // only receivers inside this app registered for that action; it is skipped when
                // the fragment has no context.
                Intent intent = new Intent("NEW_NOTIFICATION");
                if (fragment.getContext() != null) {
                    LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent);
                }
                break;
            }

            // Codes other than 0, 1 and 2 open the profile of the notification's sender at the
            // row's current binding position.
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
