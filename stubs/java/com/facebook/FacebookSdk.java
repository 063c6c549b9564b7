/*
 * Stand-in for the Facebook SDK's FacebookSdk (sign-in is not available here; DESIGN.md).
 * It only holds the application context, which the app reads back through
 * getApplicationContext(). The real SDK is initialised at app start by a content provider of its
 * own; this stand-in initialises itself from the running application when first asked instead.
 */
package com.facebook;

import android.app.Application;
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

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                Application application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (application != null) {
                    sdkInitialize(application);
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        if (applicationContext == null) {
            // The SDK throws FacebookSdkNotInitializedException here, a subclass of
            // FacebookException; this throws the base class itself.
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }
}
