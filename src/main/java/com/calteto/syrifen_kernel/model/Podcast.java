/*
 * Holds one string from the url key, stored in Realm. It is not checked, so a missing key leaves
 * it null.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The station's podcast feed: the address of its RSS document.
 */
public class Podcast extends RealmObject {
    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
