/*
 * The body of ApiManager.getUserActivate. The token travels in the JSON as "jwt", not in an
 * Authorization header, so ApiManager's "JWT " prefixing never applies to it.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Makes the signed-in user active in a station's chat room.
 */
public class RequestActivateUser {
    @Expose
    @SerializedName("roomId")
    private String roomId;
    @Expose
    @SerializedName("jwt")
    private String jwt;

    public RequestActivateUser(String roomId, String jwt) {
        this.roomId = roomId;
        this.jwt = jwt;
    }
}
