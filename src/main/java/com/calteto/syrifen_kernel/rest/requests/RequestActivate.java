/*
 * The top-level body, with a single "data" member that holds a RequestActivateData, which in turn
 * nests the id and token attributes.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Activates a registered user with the code sent to the phone.
 */
public class RequestActivate {
    @Expose
    @SerializedName("data")
    private RequestActivateData data;

    public void setData(RequestActivateData data) {
        this.data = data;
    }
}
