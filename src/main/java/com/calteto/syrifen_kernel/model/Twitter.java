/*
 * Holds one string from the username key, stored in Realm. The setter can replace it after
 * parsing, and it is null when the key is absent.
 */
package com.calteto.syrifen_kernel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The station's Twitter account; feeds are requested by its username.
 */
public class Twitter extends RealmObject {
    @Expose
    @SerializedName("username")
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
