/*
 * Pairs the tag text with indices, a list of positions in the tweet text. Url, Medium and
 * UserMention carry the same indices field.
 */
package com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A hashtag of a tweet.
 */
public class Hashtag {
    @Expose
    @SerializedName("indices")
    private List<Integer> indices;
    @Expose
    @SerializedName("text")
    private String text;

    public List<Integer> getIndices() {
        return indices;
    }

    public String getText() {
        return text;
    }
}
