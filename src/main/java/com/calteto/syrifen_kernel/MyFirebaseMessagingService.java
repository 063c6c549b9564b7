/*
 * Turns each incoming push message into a local notification. The title and body are merged from
 * the data map and the notification payload, and the title falls back to the app name. The tap
 * target is a new-task intent that carries the deeplink extra. getFlagForPendingIntents is public
 * because EventReminderReceiver also uses it for its own PendingIntent.
 */
package com.calteto.syrifen_kernel;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calteto.syrifen_kernel.ui.activities.LoadingActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Push messages: the device's token is saved only by the push registration that sends it
 * (NowPlayingActivity.callPushApi), and each message is shown as a notification whose tap starts
 * the app at its splash screen with the message's "deeplink", which the home screen then opens.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Used both as the key read from the data payload and as the intent extra name, so the value
     * is passed on under the same key.
     */
    public static final String DEEPLINK = "deeplink";

    /**
     * PendingIntents must say whether they are mutable from Android 12 on; these are never filled
     * in by the receiver, so they are immutable.
     */
    public static int getFlagForPendingIntents(int flags) {
        // Example: on any API 23+ device, FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT |
        // FLAG_IMMUTABLE; older devices get the flags unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String body = data.get("body");
        // Notification-payload fields replace data fields only when they are non-null, so a
        // message whose body is only in the data map keeps that body.
        if (remoteMessage.getNotification() != null) {
            if (remoteMessage.getNotification().getTitle() != null) {
                title = remoteMessage.getNotification().getTitle();
            }
            if (remoteMessage.getNotification().getBody() != null) {
                body = remoteMessage.getNotification().getBody();
            }
        }
        // Only the title gets a fallback; a null body is passed on as null.
        if (title == null) {
            title = getString(R.string.app_name);
        }

        Intent intent = new Intent(this, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String deeplink = data.get(DEEPLINK);
        // A missing deeplink is sent as an empty string, so the started screen always finds the
        // extra present.
        intent.putExtra(DEEPLINK, deeplink != null ? deeplink : "");
        // The time-based request code gives each message its own PendingIntent. With a repeated
        // code, FLAG_UPDATE_CURRENT would overwrite the deeplink extra of an earlier notification
        // that is still showing.
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                getFlagForPendingIntents(PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.smarttones_channel_name))
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        try {
            NotificationManagerCompat.from(this).notify((int) System.currentTimeMillis(), builder.build());
        } catch (SecurityException ignored) {
            // POST_NOTIFICATIONS not granted: the message is dropped, as the system would.
        }
    }
}
