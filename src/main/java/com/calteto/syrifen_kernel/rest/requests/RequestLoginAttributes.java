/*
 * Carries the password inside the login data's "attributes" object; the field is public and set
 * directly.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestLoginAttributes {

    @Expose
    @SerializedName("password")
    public String password;
}
