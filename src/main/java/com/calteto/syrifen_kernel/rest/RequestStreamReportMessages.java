/*
 * The Gson body of ApiManager.triggerStreamAlert, whose station alias goes in the path; the two
 * fields below are sent under the names given.
 */
package com.calteto.syrifen_kernel.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reports that a station's stream failed to play, with the platform and the player's user agent.
 */
public class RequestStreamReportMessages {

    @Expose
    @SerializedName("platform")
    private String platform;
    @Expose
    @SerializedName("userAgent")
    private String userAgent;

    /**
     * Both values are fixed here, since the class has no setters.
     */
    public RequestStreamReportMessages(String platform, String userAgent) {
        this.platform = platform;
        this.userAgent = userAgent;
    }
}
