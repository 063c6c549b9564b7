/*
 * indices is a plain List<Integer> with no check on its length or order; url is the address
 * exactly as it appears in the JSON.
 */
package com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A link in a tweet: where it sits in the text and its address.
 */
public class Url {
    @Expose
    @SerializedName("indices")
    private List<Integer> indices;
    @Expose
    @SerializedName("url")
    private String url;

    public List<Integer> getIndices() {
        return indices;
    }

    public String getUrl() {
        return url;
    }
}
