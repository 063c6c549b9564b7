/*
 * Handles the reminder alarm. It looks up the saved reminder whose event id matches the one
 * carried in the intent, then posts a notification built from that reminder's event and station
 * names. getCallingIntent exists because onReceive reads the id only from its private extra key.
 */
package com.calteto.syrifen_kernel.broadcastreceiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calteto.syrifen_kernel.MyFirebaseMessagingService;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.ui.activities.LoadingActivity;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;

/**
 * Fired by the alarm that AlarmHelper sets for an event reminder: posts the reminder's
 * notification ("<event> starts soon", with the station), whose tap opens the app.
 */
public class EventReminderReceiver extends BroadcastReceiver {

    private static final String EVENT_ID = "com.calteto.syrifen_kernel.EVENT_ID";

    public static Intent getCallingIntent(Context context, String eventId) {
        Intent intent = new Intent(context, EventReminderReceiver.class);
        intent.putExtra(EVENT_ID, eventId);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String eventId = intent.getStringExtra(EVENT_ID);
        EventReminder reminder = null;
        // The scan never stops early, so if two saved reminders share the id, the last one wins. A
        // missing (null) id matches none and returns below before hashCode is called.
        for (EventReminder saved : RealmManager.realmManager().getAllEventReminders()) {
            if (saved.getEventId().equals(eventId)) {
                reminder = saved;
            }
        }
        // A reminder deleted after its alarm was set shows nothing.
        if (reminder == null) {
            return;
        }

        Intent open = new Intent(context, LoadingActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The event id's hash serves as both the request code and the notification id, so a second
        // alarm for the same event updates its notification instead of adding another.
        PendingIntent contentIntent = PendingIntent.getActivity(context, eventId.hashCode(), open,
                MyFirebaseMessagingService.getFlagForPendingIntents(PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.smarttones_channel_name))
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.ui_reminder_text, reminder.getEventName()))
                .setContentText(reminder.getStationName())
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        try {
            NotificationManagerCompat.from(context).notify(eventId.hashCode(), builder.build());
        } catch (SecurityException ignored) {
            // POST_NOTIFICATIONS not granted.
        }
    }
}
