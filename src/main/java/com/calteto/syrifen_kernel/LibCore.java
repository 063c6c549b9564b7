/*
 * A single process-wide holder of start-up settings. initCore swaps in a whole new instance with
 * final fields, and getCore returns whichever instance is current, so all values read from one
 * instance come from the same start.
 */
package com.calteto.syrifen_kernel;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

/**
 * Holds what the host app hands the kernel at start: its feature toggles, names, share link, the
 * REST end point, the station group and the app id. initCore must run (in the Application's
 * onCreate) before any class that reads getCore() in a static initialiser is loaded.
 */
public class LibCore {

    /**
     * Null until the first initCore call, so getCore returns null before then.
     */
    private static LibCore core;

    /**
     * The fields are final, so changing any value means calling initCore again to build a new
     * core.
     */
    private final GlobalAppToggle globalAppToggle;
    private final String appName;
    private final String shareLink;
    private final String apiEndPoint;
    private final String stationGroup;
    private final String appId;

    /**
     * The constructor is private, so initCore is the only way to create an instance.
     */
    private LibCore(GlobalAppToggle globalAppToggle, String appName, String shareLink,
                    String apiEndPoint, String stationGroup, String appId) {
        this.globalAppToggle = globalAppToggle;
        this.appName = appName;
        this.shareLink = shareLink;
        this.apiEndPoint = apiEndPoint;
        this.stationGroup = stationGroup;
        this.appId = appId;
    }

    /**
     * Each call replaces the previous core, so the values of the latest start are the ones read.
     */
    public static void initCore(GlobalAppToggle globalAppToggle, String appName, String shareLink,
                                String apiEndPoint, String stationGroup, String appId) {
        core = new LibCore(globalAppToggle, appName, shareLink, apiEndPoint, stationGroup, appId);
    }

    /**
     * Returns the current instance itself, not a copy. DaggerCore reads the toggle through this on
     * every getComponent call.
     */
    public static LibCore getCore() {
        return core;
    }

    public GlobalAppToggle getGlobalAppToggle() {
        return globalAppToggle;
    }

    public String getAppName() {
        return appName;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getApiEndPoint() {
        return apiEndPoint;
    }

    public String getStationGroup() {
        return stationGroup;
    }

    public String getAppId() {
        return appId;
    }
}
