/*
 * Top level of an Instagram feed page: the list of posts under data and the paging block under
 * meta. It is a plain Gson class, not stored in Realm, and either field is null when its key is
 * absent.
 */
package com.calteto.syrifen_kernel.model.APIResponseSocialMediaInstagram;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a station's Instagram feed.
 */
public class APIResponseSocialMediaInstagram {
    @Expose
    @SerializedName("data")
    private List<ApiResponseInstagramData> data;
    @Expose
    @SerializedName("meta")
    private APIResponseInstagramMeta meta;

    public List<ApiResponseInstagramData> getData() {
        return data;
    }

    public APIResponseInstagramMeta getMeta() {
        return meta;
    }
}
