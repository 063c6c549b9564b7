// Stand-in for Firebase Analytics (firebase-analytics), whose real SDK uploads to Google's servers,
// which no run here may reach: only the members this project calls. It uploads nothing; it keeps
// what it is sent, one instance per application, so tests and the start command can read it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class FirebaseAnalytics {

    /** One logged event: its name and a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final Map<Context, FirebaseAnalytics> instances = new WeakHashMap<>();
    private static FirebaseAnalytics last;

    private final List<Event> events = new ArrayList<>();

    /** Like the real SDK, once made it answers even for a null context. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (context == null && last != null) {
            return last;
        }
        last = instances.computeIfAbsent(context.getApplicationContext(), application -> new FirebaseAnalytics());
        return last;
    }

    /**
     * Every event is kept as given, where the SDK checks names and parameters against its limits
     * and drops invalid ones.
     */
    public synchronized void logEvent(String name, Bundle params) {
        events.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
    }

    /** The events logged so far, oldest first. */
    public synchronized List<Event> getLoggedEvents() {
        return new ArrayList<>(events);
    }
}
