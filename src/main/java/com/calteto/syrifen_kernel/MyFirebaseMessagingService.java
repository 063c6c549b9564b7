package com.calteto.syrifen_kernel;

import android.app.PendingIntent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * The app's Firebase Cloud Messaging service. Notification messages are shown by FCM itself; the
 * app uses this class for the PendingIntent flags its notifications need.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * From Android 6 a PendingIntent states whether it can be changed; from Android 12 it must.
     * The app's intents are never filled in by others, so they are immutable.
     */
    public static int getFlagForPendingIntents(int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
