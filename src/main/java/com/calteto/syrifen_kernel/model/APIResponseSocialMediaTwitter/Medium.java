/*
 * Keeps two addresses: url comes from the url key, while the snake_case key media_url maps to
 * mediaUrl through @SerializedName. The type field is the raw string from the JSON and is not
 * checked against any set of values.
 */
package com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A picture or video of a tweet.
 */
public class Medium {
    @Expose
    @SerializedName("indices")
    private List<Integer> indices;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("media_url")
    private String mediaUrl;
    @Expose
    @SerializedName("type")
    private String type;

    public List<Integer> getIndices() {
        return indices;
    }

    public String getUrl() {
        return url;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getType() {
        return type;
    }
}
