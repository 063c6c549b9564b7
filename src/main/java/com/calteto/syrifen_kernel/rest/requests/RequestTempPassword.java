/*
 * Wraps a RequestDataTempPassword under "data" for the temporary-password request; only exposed
 * fields are written when Gson excludes unexposed ones.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for a temporary password to be sent to a user's phone.
 */
public class RequestTempPassword {
    @Expose
    @SerializedName("data")
    private RequestDataTempPassword data;

    public void setData(RequestDataTempPassword data) {
        this.data = data;
    }
}
