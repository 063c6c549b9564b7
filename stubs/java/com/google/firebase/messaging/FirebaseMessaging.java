// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging), whose real SDK
// registers the app with Google's servers, which no run here may reach: only the members this
// project calls. The registration token is made here, once per install, in the format of a real
// one (a 22-character instance id, ':', then "APA91b" and 134 characters), kept in the app's own
// preferences, and handed to the app's messaging service (the one the manifest declares for
// MESSAGING_EVENT) through onNewToken, after the callers of getToken have it, as the real SDK does.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.List;

public class FirebaseMessaging {

    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    static final String EXTRA_TOKEN = "token";
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

    private static FirebaseMessaging instance;

    private final Application application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Task<String> pending;

    private FirebaseMessaging(Application application) {
        this.application = application;
    }

    /** The instance of the running application (the real SDK's default FirebaseApp). */
    public static synchronized FirebaseMessaging getInstance() {
        Application current;
        try {
            current = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (current == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        if (instance == null || instance.application != current) {
            instance = new FirebaseMessaging(current);
        }
        return instance;
    }

    private SharedPreferences store() {
        return application.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    /**
     * This never fails or refreshes: a stored token is returned however old it is. The SDK fails
     * without a network and renews a token it finds stale.
     */
    public synchronized Task<String> getToken() {
        String token = store().getString(EXTRA_TOKEN, null);
        if (token != null) {
            return Tasks.forResult(token);
        }
        if (pending == null) {
            TaskCompletionSource<String> source = new TaskCompletionSource<>();
            pending = source.getTask();
            mainHandler.post(() -> {
                String made = newToken();
                store().edit().putString(EXTRA_TOKEN, made).commit();
                source.setResult(made);
                // The getToken listeners were posted by setResult; the service comes after them.
                mainHandler.post(() -> deliver(new Intent(ACTION_NEW_TOKEN).putExtra(EXTRA_TOKEN, made)));
            });
        }
        return pending;
    }

    private static String newToken() {
        SecureRandom random = new SecureRandom();
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 22; i++) token.append(CHARS.charAt(random.nextInt(CHARS.length())));
        token.append(":APA91b");
        for (int i = 0; i < 134; i++) token.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return token.toString();
    }

    /** Hands an intent to the app's messaging service, as the system starts it for the real SDK. */
    private void deliver(Intent intent) {
        // Only the first matching service gets the token. It is built by reflection and run on the
        // main thread within this call, where the system would create and start the service
        // itself.
        List<ResolveInfo> services = application.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(application.getPackageName()), 0);
        if (services.isEmpty()) {
            return;
        }
        try {
            FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(services.get(0).serviceInfo.name)
                    .getDeclaredConstructor().newInstance();
            service.handleFrom(application, intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
