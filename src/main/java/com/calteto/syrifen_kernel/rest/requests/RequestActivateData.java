/*
 * The data member of RequestActivate, made of a type name and the RequestActivateAttributes. Both
 * fields start as null and are left out of the JSON until their setters run.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestActivateData {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("attributes")
    private RequestActivateAttributes attributes;

    public void setType(String type) {
        this.type = type;
    }

    public void setAttributes(RequestActivateAttributes attributes) {
        this.attributes = attributes;
    }
}
