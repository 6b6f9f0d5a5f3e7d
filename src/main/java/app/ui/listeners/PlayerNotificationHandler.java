/*
 * Handles messages for a PlayerNotificationManager on the Handler's thread, turning them into
 * notification refreshes. Message what 0 rebuilds the notification without a bitmap, and what 1
 * delivers a bitmap in obj for the notification whose tag is in arg1. Any other what returns
 * false, so the Handler treats it as unhandled.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import java.util.Objects;

public final class PlayerNotificationHandler implements Handler.Callback {
    public final PlayerNotificationManager manager;

    public PlayerNotificationHandler(PlayerNotificationManager playerNotificationManager) {
        this.manager = playerNotificationManager;
    }

    @Override
    public final boolean handleMessage(Message message) {
        PlayerNotificationManager playerNotificationManager = this.manager;
        Objects.requireNonNull(playerNotificationManager);
        boolean handled = true;
        if (message.what != 0) {
            if (message.what != 1) {
                handled = false;
            } else if (!(playerNotificationManager.player == null || !playerNotificationManager.isNotificationStarted || playerNotificationManager.currentNotificationTag != message.arg1)) {
                playerNotificationManager.startOrUpdateNotification(playerNotificationManager.player, (Bitmap) message.obj);
            }
        } else if (playerNotificationManager.player != null) {
            // what=0 calls startOrUpdateNotification with a null bitmap, and only when player is set.
            playerNotificationManager.startOrUpdateNotification(playerNotificationManager.player, null);
        }
        // Both what 0 and what 1 return true even when nothing was refreshed.
        return handled;
    }
}
