/*
 * Wraps a RegeneratePassword under "data"; the caller builds that object and sets it before Gson
 * writes the request.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for a new activation code for a registration.
 */
public class RequestRegeneratePassword {
    @Expose
    @SerializedName("data")
    private RegeneratePassword data;

    public void setData(RegeneratePassword data) {
        this.data = data;
    }
}
