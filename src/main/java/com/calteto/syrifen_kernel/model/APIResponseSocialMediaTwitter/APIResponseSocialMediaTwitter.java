/*
 * Top level of a Twitter feed page: the tweets under data and the paging under meta. Meta here is
 * the class from this package, not the Facebook class of the same name.
 */
package com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a station's Twitter feed.
 */
public class APIResponseSocialMediaTwitter {
    @Expose
    @SerializedName("data")
    private List<TwitterDatum> data;
    @Expose
    @SerializedName("meta")
    private Meta meta;

    public List<TwitterDatum> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
