/*
 * Keeps the paging state from a Twitter feed response. The setter lets the stored cursor be
 * overwritten, and count is a primitive that reads 0 when the key is absent.
 */
package com.calteto.syrifen_kernel.model.APIResponseSocialMediaTwitter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging of a Twitter feed: the cursor of the next page and the number of tweets in this one.
 */
public class Meta {
    @Expose
    @SerializedName("cursor")
    private String cursor;
    @Expose
    @SerializedName("count")
    private int count;

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public int getCount() {
        return count;
    }
}
