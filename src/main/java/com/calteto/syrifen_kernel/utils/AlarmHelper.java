/*
 * Schedules and cancels one-shot wake-up alarms that fire an EventReminderReceiver broadcast for
 * an event at the reminder's wall-clock time. Both methods rebuild the same broadcast
 * PendingIntent from the event id, so the one made in deleteAlarm matches the one registered in
 * setAlarm.
 */
package com.calteto.syrifen_kernel.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.calteto.syrifen_kernel.broadcastreceiver.EventReminderReceiver;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;

public class AlarmHelper {
  private static final String REQUEST_CODE_PREFIX = "com.syrifen";

  public static void setAlarm(Context context, EventReminder eventReminder) {
    String eventId = eventReminder.getEventId();
    Intent callingIntent = EventReminderReceiver.getCallingIntent(context, eventId);
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    // The request code is the hash of the prefix plus the event id, so each event id maps to its
    // own PendingIntent and setting an alarm again for the same event replaces the earlier one.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (REQUEST_CODE_PREFIX + eventId).hashCode(),
            callingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    if (alarmManager != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // From Android 12, exact alarms depend on this permission; when it is missing, nothing is
        // scheduled on this call.
        if (alarmManager.canScheduleExactAlarms()) {
          // RTC_WAKEUP reads getTime() as epoch milliseconds and wakes the device when the alarm
          // fires.
          alarmManager.setExact(AlarmManager.RTC_WAKEUP, eventReminder.getTime(), pendingIntent);
        } else {
          // Exact alarms need the user's permission; open the system settings screen for it
          Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
          // NEW_TASK lets the settings screen start from a context that is not an Activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
      } else {
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, eventReminder.getTime(), pendingIntent);
      }
    }
  }

  public static void deleteAlarm(Context context, String eventId) {
    Intent myIntent = EventReminderReceiver.getCallingIntent(context, eventId);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (REQUEST_CODE_PREFIX + eventId).hashCode(),
            myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    // Cancelling both the PendingIntent and the alarm removes the scheduled broadcast for that
    // event.
    if (pendingIntent != null) {
        pendingIntent.cancel();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
  }
}
