// Stand-in for firebase-messaging's FirebaseMessagingService (the real SDK is not used here; see
// FirebaseMessaging): only the members this project calls. A MESSAGING_EVENT start hands its
// extras to onMessageReceived as a RemoteMessage, as the system does when a push arrives; a new
// token from the FirebaseMessaging stand-in reaches onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public class FirebaseMessagingService extends Service {

    public void onNewToken(@NonNull String token) {
    }

    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is handled on the calling main thread before this returns. The SDK's service
        // hands it to a background executor and calls onMessageReceived there.
        handleIntent(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Used by FirebaseMessaging for the token: this service, made by it, on the application. */
    final void handleFrom(Context application, Intent intent) {
        attachBaseContext(application);
        onCreate();
        handleIntent(intent);
        onDestroy();
    }

    private void handleIntent(Intent intent) {
        if (FirebaseMessaging.ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra(FirebaseMessaging.EXTRA_TOKEN));
        } else if (intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
    }
}
