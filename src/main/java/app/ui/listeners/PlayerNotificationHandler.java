package app.ui.listeners;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import java.util.Objects;

/**
 * Only messages with what 0 or 1 are reported as handled. Any other value returns false, so the
 * Handler can deal with it itself.
 */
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
            } else if (!(playerNotificationManager.r == null || !playerNotificationManager.s || playerNotificationManager.t != message.arg1)) {
                playerNotificationManager.d(playerNotificationManager.r, (Bitmap) message.obj);
            }
        } else if (playerNotificationManager.r != null) {
            // what=0 calls d with a null bitmap, and only when r is set.
            playerNotificationManager.d(playerNotificationManager.r, null);
        }
        return handled;
    }
}
