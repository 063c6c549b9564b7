// Stand-in for firebase-messaging's RemoteMessage (the real SDK is not used here; see
// FirebaseMessaging): only the members this project calls. It reads a push's extras as the real
// class does: the "gcm.n." (or legacy "gcm.notification.") keys make the notification part, the
// other string extras, except the "google." and "gcm." ones, are the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    @NonNull
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // The SDK also leaves out the "message_type" key, which this keeps in the data.
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        String title = param("title");
        String body = param("body");
        // Any title or body makes a notification here, where the SDK gives one only when "gcm.n.e"
        // is "1".
        if (title == null && body == null) {
            return null;
        }
        return new Notification(title, body);
    }

    private String param(String name) {
        String value = bundle.getString("gcm.n." + name);
        return value != null ? value : bundle.getString("gcm.notification." + name);
    }
}
