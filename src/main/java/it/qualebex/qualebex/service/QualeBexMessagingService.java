/*
 * Turns each incoming message into a NotificationEvent built from its data map, broadcasts to open
 * screens and posts a notification whose PendingIntent carries the event to MainActivity. The
 * launch flags depend on whether ActivityRunning reports MainActivity as running. A token refresh
 * does not send the token here: it only asks PushNotificationsSendingTokenService to queue its
 * check.
 */
package it.qualebex.qualebex.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NotificationEvent;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.utils.ActivityRunning;

import java.util.Map;

import org.json.JSONObject;

/**
 * Receives the push messages: a new token goes to the server, a message becomes a system
 * notification whose tap opens MainActivity with the payload (in the running main screen when
 * there is one, else in a new one), and the screens are told with the "NEW_NOTIFICATION"
 * broadcast.
 */
public class QualeBexMessagingService extends FirebaseMessagingService {

    public static final String CHANNEL_ID = "qualebex_news";
    public static final String PAYLOAD_EXTRA = "it.qualebex.qualebex.payload.data";

    @Override
    public void onNewToken(@NonNull String token) {
        // The worker reads the current token itself, and enableIfNeeded queues it only while push
        // notifications are on.
        PushNotificationsSendingTokenService.enableIfNeeded(this);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        Map<String, String> data = message.getData();
        NotificationEvent event = new NotificationEvent(new JSONObject(data));
        // This broadcast has no extras, so receivers learn only that something new arrived, not
        // what it was.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(NotificationsFragment.NEW_NOTIFICATION));

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(PAYLOAD_EXTRA, event);
        if (ActivityRunning.isMainActivityRunning(this)) {
            // The running main screen gets it in onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            // When no main screen is running, the tap starts a fresh task and clears any existing
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Masking keeps the low 31 bits of the current time, so the id is never negative. Messages
        // in different milliseconds get their own request code and notification id instead of
        // replacing the previous one.
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        // FLAG_UPDATE_CURRENT puts the new extras into a matching PendingIntent if one exists, and
        // FLAG_IMMUTABLE stops receivers from changing the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating one with an existing id does not make a
        // second channel; it only updates the name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A missing title falls back to the app name, while a missing message leaves the text
        // null.
        String title = data.containsKey("title") ? data.get("title") : getString(R.string.app_name);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_tab_notifications)
                .setContentTitle(title)
                .setContentText(data.get("message"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManagerCompat.from(this).notify(id, builder.build());
    }
}
