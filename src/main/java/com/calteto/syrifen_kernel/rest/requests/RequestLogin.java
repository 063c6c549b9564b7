/*
 * Request body for sign-in, written by Gson as {"data": …}; the caller builds a RequestLoginData
 * and sets it here before sending.
 */
package com.calteto.syrifen_kernel.rest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Signs a user in with a temporary password.
 */
public class RequestLogin {
    @Expose
    @SerializedName("data")
    private RequestLoginData data;

    public void setData(RequestLoginData data) {
        this.data = data;
    }
}
