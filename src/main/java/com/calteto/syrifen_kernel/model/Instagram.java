/*
 * Two strings, id and username, read from the JSON and stored in Realm. Both have setters, so
 * either can be replaced after parsing, and both are null when their keys are absent.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The station's Instagram account: the feed is requested by id, and only when a username is set.
 */
public class Instagram extends RealmObject {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("username")
    private String username;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
