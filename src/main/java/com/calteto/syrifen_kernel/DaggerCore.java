/*
 * Builds the injection component on first use and builds it again whenever LibCore now holds a
 * different toggle object.
 */
package com.calteto.syrifen_kernel;

import com.calteto.syrifen_kernel.dagger.AppComponent;
import com.calteto.syrifen_kernel.dagger.DaggerAppComponent;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

/**
 * Holds the app's AppComponent. It is built from the GlobalAppToggle that LibCore.initCore
 * received, so LibCore must be initialised first (SyriFenApplication.onCreate does so before any
 * screen or service exists). When LibCore is initialised again with another toggle (a new
 * application object in the same process), the component is built again for that toggle.
 */
public class DaggerCore {

    private static AppComponent component;
    private static GlobalAppToggle componentToggle;

    private DaggerCore() {
    }

    public static synchronized AppComponent getComponent() {
        // Throws NullPointerException if LibCore.initCore has not run yet, because getCore() then
        // returns null.
        GlobalAppToggle toggle = LibCore.getCore().getGlobalAppToggle();
        // This is an identity check. The same toggle object keeps the cached component, while any
        // other object rebuilds it, even one with equal settings.
        if (component == null || componentToggle != toggle) {
            component = DaggerAppComponent.builder()
                    .globalAppToggle(toggle)
                    .build();
            componentToggle = toggle;
        }
        return component;
    }
}
