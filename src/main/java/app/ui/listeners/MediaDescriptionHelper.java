/*
 * Supplies no content text for a player notification: getCurrentContentText returns null for any
 * adapter and player.
 */
package app.ui.listeners;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public final class MediaDescriptionHelper {
    @Nullable
    public static CharSequence getCurrentContentText(PlayerNotificationManager.MediaDescriptionAdapter mediaDescriptionAdapter, Player player) {
        return null;
    }
}
