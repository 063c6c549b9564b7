/*
 * Plain Gson model, not a RealmObject, so a feed page is not stored by Realm. The data field holds
 * the posts, and meta holds the paging cursor for the next request.
 */
package com.calteto.syrifen_kernel.model.APIResponseSocialMediaFacebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a station's Facebook feed.
 */
public class APIResponseSocialMediaFacebook {
    @Expose
    @SerializedName("data")
    private List<FacebookDatum> data;
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public List<FacebookDatum> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
