/*
 * Holds the session token and user id from the response's meta. Both are read-only here and stay
 * null if the server omits them.
 */
package com.calteto.syrifen_kernel.model.apiResponseActivate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The session of the signed-in user: the token sent with authenticated requests and the user's id.
 */
public class ApiResponseActivateMeta extends RealmObject {
    /**
     * The token is kept as the server sent it, with no parsing or expiry check.
     */
    @Expose
    @SerializedName("jwt")
    private String jwt;
    @Expose
    @SerializedName("id")
    private String id;

    public String getJwt() {
        return jwt;
    }

    public String getId() {
        return id;
    }
}
