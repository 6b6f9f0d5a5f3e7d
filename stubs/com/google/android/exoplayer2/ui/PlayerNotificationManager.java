/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.ui.PlayerNotificationManager), with the members
 * the app's code uses: player is the player shown, isNotificationStarted whether the notification has
 * been posted, currentNotificationTag the tag of the latest large-icon request, and
 * startOrUpdateNotification(Player, Bitmap) posts or updates the notification
 * (app.ui.listeners.PlayerNotificationHandler runs it for the manager's handler messages).
 */
package com.google.android.exoplayer2.ui;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.exoplayer2.Player;

import app.ui.listeners.MediaDescriptionHelper;
import app.ui.listeners.NotificationListenerHelper;

public class PlayerNotificationManager {

    /** What the notification shows for the current item. */
    public interface MediaDescriptionAdapter {
        CharSequence getCurrentContentTitle(Player player);

        @Nullable
        default CharSequence getCurrentContentText(Player player) {
            return MediaDescriptionHelper.getCurrentContentText(this, player);
        }
    }

    /** Told when the notification is posted or cancelled. */
    public interface NotificationListener {
        default void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
            NotificationListenerHelper.notifyNotificationCancelled(this, notificationId, dismissedByUser);
        }

        default void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
            NotificationListenerHelper.notifyNotificationPosted(this, notificationId, notification, ongoing);
        }
    }

    private final Context context;
    private final String channelId;
    private final int notificationId;
    private final MediaDescriptionAdapter mediaDescriptionAdapter;
    @Nullable private final NotificationListener notificationListener;
    private final NotificationManagerCompat notificationManager;

    @Nullable public Player player;
    public boolean isNotificationStarted;
    public int currentNotificationTag;
    @Nullable public Notification notification;

    public PlayerNotificationManager(Context context, String channelId, int notificationId,
            MediaDescriptionAdapter mediaDescriptionAdapter, @Nullable NotificationListener notificationListener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.mediaDescriptionAdapter = mediaDescriptionAdapter;
        this.notificationListener = notificationListener;
        this.notificationManager = NotificationManagerCompat.from(this.context);
        notificationManager.createNotificationChannel(
                new NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_LOW).setName(channelId).build());
    }

    /** Posts (or updates) the notification for the player, with the large icon when one is given. */
    @SuppressWarnings("MissingPermission")
    public void startOrUpdateNotification(Player player, @Nullable Bitmap largeIcon) {
        boolean ongoing = player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlaybackState() != Player.STATE_ENDED;
        notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(player.isPlaying() ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(mediaDescriptionAdapter.getCurrentContentTitle(player))
                .setContentText(mediaDescriptionAdapter.getCurrentContentText(player))
                .setLargeIcon(largeIcon)
                .setOngoing(ongoing)
                .setOnlyAlertOnce(true)
                .build();
        notificationManager.notify(notificationId, notification);
        isNotificationStarted = true;
        if (notificationListener != null) {
            notificationListener.onNotificationPosted(notificationId, notification, ongoing);
        }
    }
}
