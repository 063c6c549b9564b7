/*
 * Identifies the user for the temporary-password request by type and id. Each field is set through
 * its setter and left out of the JSON while null.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user, by the digits of the phone.
 */
public class RequestDataTempPassword {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("id")
    private String id;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }
}
