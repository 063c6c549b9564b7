/*
 * Public fields that callers assign directly, with no setters. Gson writes them as "id" and
 * "token" inside RequestActivateData's attributes.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The phone of the registration (id) and the code it received (token).
 */
public class RequestActivateAttributes {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("token")
    public String token;
}
