/*
 * Stand-in for the Facebook SDK's FacebookSdk (sign-in is not available here; DESIGN.md).
 * It only remembers the application context, as the real SDK does once initialised; the app
 * reads it back through getApplicationContext(). FacebookInitProvider initialises it at start.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    /**
     * As in the real SDK, using it before initialisation is an error.
     */
    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }
}
