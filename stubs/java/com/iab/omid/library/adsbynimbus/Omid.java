// Stand-in for the IAB Open Measurement SDK (Nimbus build), which is not served here: plain Java with
// the members this project calls. It keeps the session state in memory; no measurement script runs.
package com.iab.omid.library.adsbynimbus;

import android.content.Context;

public final class Omid {
    private static boolean active;

    private Omid() {
    }

    public static void activate(Context context) {
        // A null context just leaves the SDK inactive here, where the SDK throws instead.
        active = context != null;
    }

    public static boolean isActive() {
        return active;
    }

    public static String getVersion() {
        return "1.4.0-standin";
    }
}
