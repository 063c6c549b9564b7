/*
 * The data envelope of a registration: a type plus RequestAttributes, stored in Realm and sent as
 * JSON.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class RequestData extends RealmObject {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("attributes")
    private RequestAttributes attributes;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RequestAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(RequestAttributes attributes) {
        this.attributes = attributes;
    }

    /**
     * Returns null instead of throwing when no attributes have been set yet.
     */
    public String getPhone() {
        return attributes == null ? null : attributes.getPhone();
    }
}
