/*
 * The JSON key screen_name is mapped to screenName by @SerializedName, and indices gives the
 * mention's position in the tweet text, as in the other entity types.
 */
package com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A user named in a tweet.
 */
public class UserMention {
    @Expose
    @SerializedName("indices")
    private List<Integer> indices;
    @Expose
    @SerializedName("screen_name")
    private String screenName;

    public List<Integer> getIndices() {
        return indices;
    }

    public String getScreenName() {
        return screenName;
    }
}
