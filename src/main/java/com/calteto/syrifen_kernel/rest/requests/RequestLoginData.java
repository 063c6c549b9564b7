/*
 * The "data" object of a login request: id, type and attributes, each set through its setter. A
 * field left unset stays null and is normally left out of the JSON, since Gson skips nulls by
 * default.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestLoginData {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("attributes")
    private RequestLoginAttributes attributes;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAttributes(RequestLoginAttributes attributes) {
        this.attributes = attributes;
    }
}
