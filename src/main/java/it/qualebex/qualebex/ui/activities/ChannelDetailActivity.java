/*
 * Hosts a ChannelsFragment for the channel passed in the intent, and routes taps on sub-channels.
 * open puts the channel under KEY_CHANNEL; onCreate reads it back and hands it to the fragment
 * under KEY_PARENT. openChannel cancels pending requests, then either opens another instance of
 * this screen for a channel that has sub-channels, or picks a screen by the channel's type, asking
 * for fine location first when the channel is a map.
 */
package it.qualebex.qualebex.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import it.qualebex.qualebex.ui.filtered.films.FilmsActivity;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.map.ChannelMapActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;

/**
 * A channel with sub-channels: the explorer list of that channel (its sub-channels, its featured
 * ones and the latest news); a tap opens a sub-channel by its kind.
 */
public class ChannelDetailActivity extends PermissionsActivity {

    /**
     * Intent extra holding the Parcelable channel.
     */
    public static final String KEY_CHANNEL = "channel";
    /**
     * Argument key under which the fragment receives the parent channel.
     */
    public static final String KEY_PARENT = "fragment.channel.parent";

    public Channel channel;

    public static void open(Context context, Channel channel) {
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra(KEY_CHANNEL, channel);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_detail);
        channel = getIntent().getParcelableExtra(KEY_CHANNEL);

        // Only on first creation: after a recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a second one.
        if (savedInstanceState == null) {
            ChannelsFragment fragment = ChannelsFragment.getInstance();
            Bundle args = new Bundle();
            args.putParcelable(KEY_PARENT, channel);
            fragment.setArguments(args);
            // commitNow runs the transaction at once, so the fragment is attached before the
            // toolbar is built.
            getSupportFragmentManager().beginTransaction().replace(R.id.channel_detail_container, fragment).commitNow();
        }
        CNToolbar toolbar = CNToolbar.build(this);
        if (toolbar != null) toolbar.showBack();
    }

    /**
     * Opens a sub-channel: its own list when it has sub-channels, else its screen by kind.
     */
    public void openChannel(Channel channel) {
        cancelAllRequests();
        // A channel with sub-channels opens a new screen of this same kind on top, so each level
        // adds one entry to the back stack.
        if (channel.haveSubChannels()) {
            open(this, channel);
            return;
        }
        switch (channel.getChannelType()) {
            case EVENTS_CHANNEL:
                startActivity(new Intent(this, EventsActivity.class));
                break;
            case FILMS_CHANNEL:
                startActivity(new Intent(this, FilmsActivity.class));
                break;
            case MAP_CHANNEL:
                // When location is denied, a dialog is shown; its confirm opens this app's system
                // settings page, where the permission can be given, and dismissing it does
                // nothing.
                requestPermissionCallback(new PermissionRequest(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) {
                    @Override
                    public void onPermissionsResult(boolean granted) {
                        if (granted) {
                            ChannelMapActivity.start(ChannelDetailActivity.this, channel.getTitle());
                        } else {
                            showGpsPermissionDialog(new DialogActivity.DialogEventListener() {
                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                                }

                                @Override
                                public void onDismiss() {
                                }
                            });
                        }
                    }
                });
                break;
            default:
                // Every other channel type opens the generic channel screen.
                ChannelActivity.start(channel, this);
                break;
        }
    }
}
